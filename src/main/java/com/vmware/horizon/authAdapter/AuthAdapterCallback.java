package com.vmware.horizon.authAdapter;

/**
 * Callback used by the adapter to communicate with the
 * {@link IdpAdapter} interface.
 */
public interface AuthAdapterCallback {

  /**
   * Verify if a configuration is set.
   *
   * @param configName Name of configuration.
   * @return Flag indicating whether configuration is set or not.
   */
  boolean isDependentConfigurationSet(String configName);

}
