/*
 * Wraps a map from String keys to IdentityGroup values so it can be carried inside the groups
 * config and serialized. The map is supplied either through the nested builder or through the
 * setter.
 */
package com.vmware.horizon.connector.management.model.eds.groups;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.connector.management.model.syncprofile.IdentityGroup;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.Builder;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DirectorySyncProfileGroupsInfoTO implements Serializable {

    /**
     * Starts as an empty HashMap, so an object built by the no-argument constructor whose JSON
     * lacks this property returns an empty map instead of null.
     */
    private Map<String, IdentityGroup> identityGroupInfo = new HashMap<>();

    private DirectorySyncProfileGroupsInfoTO() {
    }

    private DirectorySyncProfileGroupsInfoTO(Map<String, IdentityGroup> identityGroupInfo) {
        this.identityGroupInfo = identityGroupInfo;
    }

    /**
     * @return the identityGroupInfo
     */
    public Map<String, IdentityGroup> getIdentityGroupInfo() {
        // Returns the stored map itself, so changes made through the returned map show in this
        // object.
        return identityGroupInfo;
    }

    /**
     * @param identityGroupInfo the identityGroupInfo to set
     */
    public void setIdentityGroupInfo(Map<String, IdentityGroup> identityGroupInfo) {
        this.identityGroupInfo = identityGroupInfo;
    }

    public static class DirectorySyncProfileGroupsInfoTOBuilder implements Builder<DirectorySyncProfileGroupsInfoTO> {
        private Map<String, IdentityGroup> identityGroupInfo = new HashMap<>();

        private DirectorySyncProfileGroupsInfoTOBuilder(){
        }

        public static DirectorySyncProfileGroupsInfoTOBuilder aDirectorySyncProfileGroupsInfoTOBuilder(){
            return new DirectorySyncProfileGroupsInfoTOBuilder();
        }

        @Override
        public DirectorySyncProfileGroupsInfoTO build() {
            // Hands over the builder's map by reference, so the built object and the builder share
            // one map, and a null passed to withIdentityGroupInfo leaves a null map here.
            return new DirectorySyncProfileGroupsInfoTO(identityGroupInfo);
        }

        public DirectorySyncProfileGroupsInfoTOBuilder withIdentityGroupInfo(Map<String, IdentityGroup> identityGroupInfo){
            this.identityGroupInfo = identityGroupInfo;
            return this;
        }

    }
}
