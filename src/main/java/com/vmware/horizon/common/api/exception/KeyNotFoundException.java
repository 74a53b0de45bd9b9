package com.vmware.horizon.common.api.exception;

/**
 * Encryption service exception signalling that no key (or signing certificate) matched the
 * requested key container or key id.
 **/
public class KeyNotFoundException extends EncryptionServiceException {

    private static final long serialVersionUID = 2938476120985763411L;

    /**
     * @param message names the key container and, when given, the key that was not found
     */
    public KeyNotFoundException(String message) {
        super(message);
    }

    /**
     * @param message names the key container and, when given, the key that was not found
     * @param cause the underlying exception
     */
    public KeyNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
