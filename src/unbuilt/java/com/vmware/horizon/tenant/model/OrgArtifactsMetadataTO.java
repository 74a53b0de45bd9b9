/*
 * Describes one configurable artifact: its name, type, description, default value, sensitivity
 * flag and permission, with a setter for each. equals and hashCode both cover all six fields, so
 * two instances with the same values are interchangeable in hash-based collections. An instance
 * changed after insertion into such a collection will no longer be found there. toString lists
 * every field.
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
   * A Boolean wrapper, so null is a third state and equals treats it as different from false.
   */
  private Boolean isSensitive;
  private TenantConfigurationPermission permission;

  /**
   * Private, so only reflection can use it; it leaves all six fields null.
   */
  private OrgArtifactsMetadataTO() {

  }

  public OrgArtifactsMetadataTO(String artifactName, String artifactType, String artifactDescription,
      String defaultValue, Boolean isSensitive, TenantConfigurationPermission permission) {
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

  public void setIsSensitive(Boolean isSensitive) {
    this.isSensitive = isSensitive;
  }

  public TenantConfigurationPermission getPermission() {
    return permission;
  }

  public void setPermission(TenantConfigurationPermission permission) {
    this.permission = permission;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Compares exact classes, so an instance of a subclass never equals an instance of this class
    // even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    OrgArtifactsMetadataTO that = (OrgArtifactsMetadataTO) o;
    // EqualsBuilder compares each pair null-safely, so two null fields count as equal.
    return new EqualsBuilder().append(artifactName, that.artifactName).append(artifactType, that.artifactType)
        .append(artifactDescription, that.artifactDescription).append(defaultValue, that.defaultValue)
        .append(isSensitive, that.isSensitive).append(permission, that.permission).isEquals();
  }

  @Override
  public int hashCode() {
    // Both seeds must be odd, or HashCodeBuilder throws IllegalArgumentException. The result
    // starts at 17 and, for each field in order, is multiplied by 57 before that field's hash is
    // added; a null field adds 0.
    return new HashCodeBuilder(17, 57).append(artifactName).append(artifactType).append(artifactDescription)
        .append(defaultValue).append(isSensitive).append(permission).toHashCode();
  }

  @Override
  public String toString() {
    // Null string fields print as 'null', still inside the quotes.
    return "OrgArtifactsMetadataTO{" + "artifactName='" + artifactName + '\'' + ", artifactType='" + artifactType
        + '\'' + ", artifactDescription='" + artifactDescription + '\'' + ", defaultValue='" + defaultValue + '\''
        + ", isSensitive=" + isSensitive + ", permission=" + permission + '}';
  }
}
