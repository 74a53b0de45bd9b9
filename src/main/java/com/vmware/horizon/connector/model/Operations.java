/*
 * Lists the string match operations a user filter can apply, each with a wire name used in JSON
 * and a message key for display.
 */
package com.vmware.horizon.connector.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum Operations {
  CONTAINS("contains", "message.operation.contains"),
  DOES_NOT_CONTAIN("doesnotcontain", "message.operation.doesnotcontain"),
  BEGINS_WITH("beginswith", "message.operation.beginswith"),
  ENDS_WITH("endswith", "message.operation.endswith");

  private String name;
  private String displayName;


  Operations(String name, String displayName) {
    this.name = name;
    this.displayName = displayName;
  }

  public String getDisplayName() {
    return displayName;
  }

  /**
   * Jackson writes each constant as this name, so CONTAINS becomes contains.
   */
  @JsonValue
  public String toName(){
    return name;
  }
}
