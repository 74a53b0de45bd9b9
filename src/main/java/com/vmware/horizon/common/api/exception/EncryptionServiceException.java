package com.vmware.horizon.common.api.exception;

/**
 * Checked exception for failures of the encryption service: key and algorithm look-ups,
 * encryption, decryption, signing and password hashing.
 * <p>
 * The message is plain text describing the failure, not an I18N key.
 */
public class EncryptionServiceException extends Exception {

    private static final long serialVersionUID = -6120917235519417318L;

    /**
     * @param message description of the failure
     */
    public EncryptionServiceException(String message) {
        super(message);
    }

    /**
     * Wraps a lower level failure; the message is taken from the cause.
     *
     * @param cause the underlying exception
     */
    public EncryptionServiceException(Throwable cause) {
        super(cause);
    }

    /**
     * @param message description of the failure
     * @param cause the underlying exception
     */
    public EncryptionServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
