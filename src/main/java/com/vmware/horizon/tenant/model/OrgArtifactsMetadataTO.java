/*
 * Carries the metadata for one organization artifact: its name, type, description, default value,
 * a sensitivity flag and a TenantConfigurationPermission. Fields are filled by the six-argument
 * constructor or the setters. equals, hashCode and toString all cover the same six fields, so two
 * instances with matching values act as one key in hash-based collections.
 */
package com.vmware.horizon.tenant.model;

import com.norrolio.saas.to.TenantConfigurationPermission;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class OrgArtifactsMetadataTO {

    private String artifactName;
    private String artifactType;
    private String artifactDescription;
    private String defaultValue;
    /**
     * This is a Boolean wrapper rather than a primitive, so it can be null, and equals treats null
     * as different from false.
     */
    private Boolean isSensitive;
    private TenantConfigurationPermission permission;

    /**
     * A private no-arg constructor can only be called from inside this class or through
     * reflection, and it leaves every field null.
     */
    private OrgArtifactsMetadataTO() {
    }

    public OrgArtifactsMetadataTO(String artifactName, String artifactType, String artifactDescription, String defaultValue,
                                  Boolean isSensitive, TenantConfigurationPermission permission) {
        this.artifactName = artifactName;
        this.artifactType = artifactType;
        this.artifactDescription = artifactDescription;
        this.defaultValue = defaultValue;
        this.isSensitive = isSensitive;
        this.permission = permission;
    }

    public String getArtifactName() {
        return artifactName;
    }

    public void setArtifactName(String artifactName) {
        this.artifactName = artifactName;
    }

    public String getArtifactType() {
        return artifactType;
    }

    public void setArtifactType(String artifactType) {
        this.artifactType = artifactType;
    }

    public String getArtifactDescription() {
        return artifactDescription;
    }

    public void setArtifactDescription(String artifactDescription) {
        this.artifactDescription = artifactDescription;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Boolean getIsSensitive() {
        return isSensitive;
    }

    public void setIsSensitive(Boolean sensitive) {
        isSensitive = sensitive;
    }

    public TenantConfigurationPermission getPermission() {
        return permission;
    }

    public void setPermission(TenantConfigurationPermission permission) {
        this.permission = permission;
    }

    /**
     * The exact getClass check means an instance of a subclass never equals an instance of this
     * class. EqualsBuilder compares each field with null-tolerant equals, so two null descriptions
     * match but null and "" do not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OrgArtifactsMetadataTO that = (OrgArtifactsMetadataTO) o;
        return new EqualsBuilder().append(artifactName, that.artifactName)
                                  .append(artifactType, that.artifactType)
                                  .append(artifactDescription, that.artifactDescription)
                                  .append(defaultValue, that.defaultValue)
                                  .append(isSensitive, that.isSensitive)
                                  .append(permission, that.permission)
                                  .isEquals();
    }

    /**
     * HashCodeBuilder requires odd seed numbers and throws IllegalArgumentException on even ones,
     * so 17 and 57 must stay odd. Any field added to equals must also be appended here, or equal
     * objects could hash differently.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 57).append(artifactName)
                                          .append(artifactType)
                                          .append(artifactDescription)
                                          .append(defaultValue)
                                          .append(isSensitive)
                                          .append(permission)
                                          .toHashCode();
    }

    /**
     * String fields are printed inside single quotes, so a null name appears as 'null'. The
     * Boolean and the permission are printed through plain concatenation.
     */
    @Override
    public String toString() {
        return "OrgArtifactsMetadataTO{" +
                "artifactName='" + artifactName + '\'' +
                ", artifactType='" + artifactType + '\'' +
                ", artifactDescription='" + artifactDescription + '\'' +
                ", defaultValue='" + defaultValue + '\'' +
                ", isSensitive=" + isSensitive +
                ", permission=" + permission +
                '}';
    }
}
