/*
 * Holds the groups part of a directory sync profile configuration: a flag for nested group members
 * plus a groups-info object whose fields Jackson reads and writes at this object's own JSON level.
 * Instances are made either through the private no-argument constructor and the setters, or
 * through the nested builder, which collects both values and passes them to the private
 * two-argument constructor in build().
 */
package com.vmware.horizon.connector.management.model.eds.groups;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonUnwrapped;

import java.io.Serializable;

import org.apache.commons.lang3.builder.Builder;

/**
 * Properties in incoming JSON that match no field here or in the unwrapped info object are skipped
 * instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DirectorySyncProfileGroupsConfigTO implements Serializable {

    private boolean excludeNestedGroupMembers; // Exclude members in child groups from results
    /**
     * Unwrapped, so the info object's identityGroupInfo property sits beside
     * excludeNestedGroupMembers in the JSON rather than under a key of its own.
     */
    @JsonUnwrapped
    private DirectorySyncProfileGroupsInfoTO directorySyncProfileGroupsInfoTO;

    /**
     * The no-argument constructor is private, so outside code goes through the builder; here the
     * flag starts false and the info object null.
     */
    private DirectorySyncProfileGroupsConfigTO() {
    }

    private DirectorySyncProfileGroupsConfigTO(DirectorySyncProfileGroupsInfoTO directorySyncProfileGroupsInfoTO,
                                               boolean excludeNestedGroupMembers) {
        this.directorySyncProfileGroupsInfoTO = directorySyncProfileGroupsInfoTO;
        this.excludeNestedGroupMembers = excludeNestedGroupMembers;
    }

    /**
     * @return the excludeNestedGroupMembers
     */
    public boolean isExcludeNestedGroupMembers() {
        return excludeNestedGroupMembers;
    }

    /**
     * @param excludeNestedGroupMembers the excludeNestedGroupMembers to set
     */
    public void setExcludeNestedGroupMembers(boolean excludeNestedGroupMembers) {
        this.excludeNestedGroupMembers = excludeNestedGroupMembers;
    }

    /**
     * @return the directorySyncProfileGroupsInfoTO
     */
    public DirectorySyncProfileGroupsInfoTO getDirectorySyncProfileGroupsInfoTO() {
        return directorySyncProfileGroupsInfoTO;
    }

    /**
     * @param directorySyncProfileGroupsInfoTO the directorySyncProfileGroupsInfoTO to set
     */
    public void setDirectorySyncProfileGroupsInfoTO(DirectorySyncProfileGroupsInfoTO directorySyncProfileGroupsInfoTO) {
        this.directorySyncProfileGroupsInfoTO = directorySyncProfileGroupsInfoTO;
    }

    /**
     * Fields keep Java defaults until set, so a builder used with no with-calls builds an object
     * with the flag false and a null info object. build() may be called again, and each call makes
     * a new object holding the same info reference.
     */
    public static class DirectorySyncProfileGroupsConfigTOBuilder implements Builder<DirectorySyncProfileGroupsConfigTO> {
        private boolean excludeNestedGroupMembers;
        private DirectorySyncProfileGroupsInfoTO directorySyncProfileGroupsInfoTO;

        private DirectorySyncProfileGroupsConfigTOBuilder(){

        }

        public static  DirectorySyncProfileGroupsConfigTOBuilder aDirectorySyncProfileGroupsConfigTOBuilder(){
            return new DirectorySyncProfileGroupsConfigTOBuilder();
        }
        public DirectorySyncProfileGroupsConfigTOBuilder withExcludeNestedGroupMembers(boolean excludeNestedGroupMembers){
            this.excludeNestedGroupMembers = excludeNestedGroupMembers;
            return this;
        }

        public DirectorySyncProfileGroupsConfigTOBuilder withDirectorySyncProfileGroupsInfoTO(DirectorySyncProfileGroupsInfoTO directorySyncProfileGroupsInfoTO){
            this.directorySyncProfileGroupsInfoTO = directorySyncProfileGroupsInfoTO;
            return this;
        }

        @Override
        public DirectorySyncProfileGroupsConfigTO build() {
            // The constructor takes the info object first and the flag second, which is the
            // reverse of the field order above.
            return new DirectorySyncProfileGroupsConfigTO(directorySyncProfileGroupsInfoTO,excludeNestedGroupMembers);
        }
    }
}
