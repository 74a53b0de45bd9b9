/*
 * Base of the integration configs. Jackson writes the concrete class name into "__type" and reads
 * it back to pick the subclass, skipping unknown JSON properties, and each instance starts with a
 * new Safeguards.
 */
package com.vmware.horizon.connector.model.resourcesync;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

@JsonTypeInfo(use = JsonTypeInfo.Id.MINIMAL_CLASS, include = JsonTypeInfo.As.PROPERTY, property = "__type")
@JsonIgnoreProperties(ignoreUnknown = true)
public class AbstractIntegrationConfig implements Serializable {

  private Safeguards safeguards = new Safeguards();

  public Safeguards getSafeguards() {
    return safeguards;
  }

  public void setSafeguards(Safeguards safeguards) {
    this.safeguards = safeguards;
  }

}
