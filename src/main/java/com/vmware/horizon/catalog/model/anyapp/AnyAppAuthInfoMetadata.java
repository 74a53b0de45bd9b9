package com.vmware.horizon.catalog.model.anyapp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Describes the settings an application of a registered resource type takes: its configuration
 * attributes.
 */
public class AnyAppAuthInfoMetadata implements Serializable {

  private List<ConfigAttribute> configAttributes = new ArrayList<>();

  public List<ConfigAttribute> getConfigAttributes() {
    return configAttributes;
  }

  public void setConfigAttributes(List<ConfigAttribute> configAttributes) {
    this.configAttributes = configAttributes;
  }
}
