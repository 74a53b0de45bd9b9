package com.vmware.horizon.security.exceptions;

/**
 * Thrown when data does not end in a well formed PKCS#7 padding.
 */
public class InvalidPaddingException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidPaddingException(String message) {
        super(message);
    }
}
