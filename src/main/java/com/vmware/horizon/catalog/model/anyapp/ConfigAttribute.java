/*
 * Serializable, mutable holder for one configuration attribute's name, value format, and its
 * multi-valued and sensitive flags, each exposed through a plain getter and setter pair.
 */
package com.vmware.horizon.catalog.model.anyapp;

import java.io.Serializable;

public class ConfigAttribute implements Serializable {
  private String name;
  /**
   * Stays null until setConfigAttributeType is called, since no default format is assigned.
   */
  private ConfigAttributeType configAttributeType;
  private boolean multiValued;
  private boolean sensitive;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public ConfigAttributeType getConfigAttributeType() {
    return configAttributeType;
  }

  public void setConfigAttributeType(ConfigAttributeType configAttributeType) {
    this.configAttributeType = configAttributeType;
  }

  public boolean isMultiValued() {
    return multiValued;
  }

  public void setMultiValued(boolean multiValued) {
    this.multiValued = multiValued;
  }

  public boolean isSensitive() {
    return sensitive;
  }

  public void setSensitive(boolean sensitive) {
    this.sensitive = sensitive;
  }
}
