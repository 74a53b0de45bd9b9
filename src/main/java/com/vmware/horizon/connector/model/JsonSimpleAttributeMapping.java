/*
 * Holds one attribute mapping row for the UI, pairing a directory attribute name with a Horizon
 * attribute name plus required, extended and read-only flags, exposed through plain getters and
 * setters for JSON binding.
 */
package com.vmware.horizon.connector.model;

import com.vmware.horizon.connector.admin.controller.json.JsonBase;

import javax.validation.constraints.Size;

/**
 * A Json object for UI attribute mapping configuration.
 *
 */
public class JsonSimpleAttributeMapping extends JsonBase {
  private String directoryName;
  @Size(min = 1, max = 45, message = "message.error.stringSize45")
  private String horizonName;
  private boolean isRequired = false;
  private boolean isExtended = true;
  private boolean isReadOnly = false;

  public JsonSimpleAttributeMapping() {

  }

  /**
   * Leaves isReadOnly at its default of false, so a read-only mapping needs a later setReadOnly
   * call.
   */
  public JsonSimpleAttributeMapping(String directoryName, String horizonName, boolean isRequired, boolean isExtended) {
    this.directoryName = directoryName;
    this.horizonName = horizonName;
    this.isExtended = isExtended;
    this.isRequired = isRequired;
  }

  public String getDirectoryName() {
    return directoryName;
  }

  public String getHorizonName() {
    return horizonName;
  }

  public boolean isRequired() {
    return isRequired;
  }

  public boolean isExtended() {
    return isExtended;
  }

  public boolean isReadOnly() {
    return isReadOnly;
  }

  public void setDirectoryName(String directoryName) {
    this.directoryName = directoryName;
  }

  public void setHorizonName(String hvName) {
    this.horizonName = hvName;
  }

  public void setRequired(boolean isRequired) {
    this.isRequired = isRequired;
  }

  public void setExtended(boolean isExtended) {
    this.isExtended = isExtended;
  }

  public void setReadOnly(boolean isReadOnly) {
    this.isReadOnly = isReadOnly;
  }
}
