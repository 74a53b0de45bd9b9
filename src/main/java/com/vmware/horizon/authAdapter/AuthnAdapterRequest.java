/*
 * Mutable holder for what an adapter receives for one authentication request: the authentication
 * context, the adapter's stored configuration as an Attribute list, the caller's input parameters
 * and a separate map of trusted input parameters. Each getter returns the reference its setter
 * stored, and every field stays null until its setter is called.
 */
package com.vmware.horizon.authAdapter;

import java.util.List;
import java.util.Map;

public class AuthnAdapterRequest {
  private String adapterAuthnContext;
  private List<Attribute> adapterConfigurationFromDataStore;
  private Map<String, String> inputParameters;
  private Map<String, String> trustedInputParameters;

  public String getAdapterAuthnContext() {
    return adapterAuthnContext;
  }

  public void setAdapterAuthnContext(String adapterAuthnContext) {
    this.adapterAuthnContext = adapterAuthnContext;
  }

  public List<Attribute> getAdapterConfigurationFromDataStore() {
    return adapterConfigurationFromDataStore;
  }

  public void setAdapterConfigurationFromDataStore(List<Attribute> adapterConfigurationFromDataStore) {
    this.adapterConfigurationFromDataStore = adapterConfigurationFromDataStore;
  }

  public Map<String, String> getInputParameters() {
    return inputParameters;
  }

  public void setInputParameters(Map<String, String> inputParameters) {
    this.inputParameters = inputParameters;
  }

  public Map<String, String> getTrustedInputParameters() {
    return trustedInputParameters;
  }

  public void setTrustedInputParameters(Map<String, String> trustedInputParameters) {
    this.trustedInputParameters = trustedInputParameters;
  }
}
