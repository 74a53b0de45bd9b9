package com.vmware.horizon.adapters.securAdapter.securid;

/**
 * This exception wraps all SecurID exceptions and errors.
 */
public class SecurIDException extends Exception {

  /**
   * Keeps e as the cause, so the original stack trace survives rewrapping.
   */
  public SecurIDException(String message, Exception e) {
    super(message, e);
  }

  public SecurIDException(String message) {
    super(message);
  }

  public SecurIDException(Exception e) {
    super(e);
  }
}
