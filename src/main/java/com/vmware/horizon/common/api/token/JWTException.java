package com.vmware.horizon.common.api.token;

/**
 * Failure to encode, decode or sign a JWT/JWS.
 */
public class JWTException extends Exception {
  private static final long serialVersionUID = 1L;

  public JWTException(String message) {
    super(message);
  }

  public JWTException(String message, Throwable cause) {
    super(message, cause);
  }

  public JWTException(Throwable cause) {
    super(cause);
  }
}
