package com.vmware.horizon.authAdapter;

/**
 * This is the exception thrown by a plugin when invalid values are set in the plugin configuration
 */
public class AuthAdapterConfigException extends Exception {

  public AuthAdapterConfigException() {
  }

  public AuthAdapterConfigException(String message) {
    super(message);
  }

  public AuthAdapterConfigException(Throwable t) {
    super(t);
  }

  /**
   * Keeps the underlying cause so a configuration error can be traced to where it came from.
   */
  public AuthAdapterConfigException(String message, Throwable t) {
    super(message, t);
  }
}
