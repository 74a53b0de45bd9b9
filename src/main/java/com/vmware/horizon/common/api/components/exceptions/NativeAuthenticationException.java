package com.vmware.horizon.common.api.components.exceptions;

/**
 * Exception which should be thrown from Native Authenticator implementations
 * to signal that an expected failure has occurred during authentication.
 *
 */
public class NativeAuthenticationException extends Exception {
    /**
     * This is a checked exception, so authenticators must declare it and callers must handle it.
     */
    public NativeAuthenticationException(String message) {
        super(message);
    }

    public NativeAuthenticationException(Throwable cause) {
        super(cause);
    }

    public NativeAuthenticationException(String message, Throwable cause) {
        super(message, cause);
    }
}
