package com.vmware.horizon.common.api.exception;

/**
 * Encryption service exception signalling a key mismatch.
 **/
@SuppressWarnings("serial")
public class KeyMismatchException extends EncryptionServiceException {

    /**
     * Standard constructor.
     *
     * @param message This contains any useful error or usage information to help identify the nature of the problem
     */
    public KeyMismatchException(String message ) { super(message); }

    /**
     * Standard constructor.
     *
     * @param message This contains any useful error or usage information to help identify the nature of the problem
     * @param cause The underlying exception
     */
    public KeyMismatchException(String message, Throwable cause ) {
    	// Hands the underlying exception to EncryptionServiceException along with the message, so
    	// the original failure travels with this key mismatch.
    	super(message, cause);
    }
}
