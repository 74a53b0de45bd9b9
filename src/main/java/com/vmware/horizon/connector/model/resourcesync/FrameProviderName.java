/*
 * Carries one provider name that Jackson maps to and from the JSON field provider_name, and bean
 * validation requires it to be non-null.
 */
package com.vmware.horizon.connector.model.resourcesync;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotNull;

public class FrameProviderName {
  @JsonProperty("provider_name")
  @NotNull
  String providerName;

  public String getProviderName() {
    return providerName;
  }

  public void setProviderName(@NotNull String providerName) {
    this.providerName = providerName;
  }

}
