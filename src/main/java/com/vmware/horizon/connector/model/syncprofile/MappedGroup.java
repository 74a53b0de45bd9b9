/*
 * Holds one directory group mapped into sync, identified by its object GUID, plus a builder filled
 * with sample defaults. Equality and hashing ignore the DN and the source, so a group's DN can be
 * rewritten with setDn while it sits in a hash set and it can still be found. Unknown JSON
 * properties are skipped on deserialization.
 */
package com.vmware.horizon.connector.model.syncprofile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import org.apache.commons.lang3.builder.Builder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class MappedGroup implements Serializable {

    private String horizonName = null;
    private String dn = null;
    private String objectGuid = null;
    private String groupBaseDN = null;
    /**
     * Defaults to DIRECTORY for both constructors; the four-argument constructor does not change
     * it.
     */
    private DirectorySyncSource source = DirectorySyncSource.DIRECTORY;

    public MappedGroup() {
    }

    public MappedGroup(String horizonName, String dn, String objectGuid, String groupBaseDN) {
        this.dn = dn;
        this.horizonName = horizonName;
        this.objectGuid = objectGuid;
        this.groupBaseDN = groupBaseDN;
    }

    public String getHorizonName() {
        return horizonName;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public String getObjectGuid() {
        return objectGuid;
    }

    public void setHorizonName(String horizonName) {
        this.horizonName = horizonName;
    }

    public String getGroupBaseDN() {
        return groupBaseDN;
    }

    public void setGroupBaseDN(String groupBaseDN) {
        this.groupBaseDN = groupBaseDN;
    }

    public DirectorySyncSource getSource() {
        return source;
    }

    public void setSource(DirectorySyncSource source) {
        this.source = source;
    }

    @Override
    public boolean equals(Object o) {
        // Compares every non-static, non-transient field except dn and source, so two groups with
        // the same GUID, name and base DN match even if their DNs differ.
        return EqualsBuilder.reflectionEquals(this, o, "dn", "source");
    }

    @Override
    public int hashCode() {
        // Hashes only objectGuid, which equals also compares, so equal groups always share a hash;
        // a null GUID hashes to 0.
        return objectGuid == null ? 0 : new HashCodeBuilder().append(objectGuid).toHashCode();
    }

    @Override
    public String toString() {
        // A null DN or GUID prints as the text null.
        return getDn() + ", guid: " + getObjectGuid();
    }

    /**
     * Starts from fixed sample values, so build() with no with-calls gives a fully populated
     * group; instances are obtained only through aMappedGroup().
     */
    public static class MappedGroupBuilder implements Builder<MappedGroup> {
        private String horizonName = "TestHorizonName";
        private String dn = "CN=TestGroup,DC=ad,DC=example,DC=com";
        private String objectGuid = "TestGUID";
        private String groupBaseDN = "DC=ad,DC=example,DC=com";
        private DirectorySyncSource source = DirectorySyncSource.DIRECTORY;

        private MappedGroupBuilder() {
        }

        public static MappedGroupBuilder aMappedGroup() {
            return new MappedGroupBuilder();
        }

        public MappedGroupBuilder withHorizonName(String horizonName) {
            this.horizonName = horizonName;
            return this;
        }

        public MappedGroupBuilder withGroupDN(String groupDN) {
            this.dn = groupDN;
            return this;
        }

        public MappedGroupBuilder withObjectGuid(String objectGuid) {
            this.objectGuid = objectGuid;
            return this;
        }

        public MappedGroupBuilder withGroupBaseDN(String groupBaseDN) {
            this.groupBaseDN = groupBaseDN;
            return this;
        }

        public MappedGroupBuilder withSource(DirectorySyncSource source) {
            this.source = source;
            return this;
        }

        @Override
        public MappedGroup build() {
            MappedGroup mappedGroup = new MappedGroup(horizonName, dn, objectGuid, groupBaseDN);
            // The constructor takes no source, so it is applied afterwards.
            mappedGroup.setSource(source);
            return mappedGroup;
        }
    }
}
