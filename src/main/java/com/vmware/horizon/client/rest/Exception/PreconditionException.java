package com.vmware.horizon.client.rest.Exception;

/**
 * Thrown when preconditions fail for transactions.
 */
public class PreconditionException extends Exception {
  /**
   * Carries only a message; unlike ApiException it keeps no cause.
   */
  public PreconditionException(String msg) {
    super(msg);
  }
}
