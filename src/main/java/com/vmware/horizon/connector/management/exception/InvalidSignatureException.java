package com.vmware.horizon.connector.management.exception;

import com.vmware.horizon.exceptions.HorizonException;

import javax.annotation.Nullable;

/**
 * Exception raised when the signature included with the command envelope is missing or not valid.
 */
public class InvalidSignatureException extends HorizonException {

    private static final String MISSING_SIGNATURE_KEY = "command.signature.missing";
    private static final String INVALID_SIGNATURE_KEY = "command.signature.invalid";

    /**
     * Instantiates a new InvalidSignatureException when there is no signature to validate.
     */
    public InvalidSignatureException() {
        // Carries no cause; missing and invalid signatures differ only by message key.
        super(MISSING_SIGNATURE_KEY);
    }

    /**
     * Instantiates a new InvalidSignatureException for a contents that are not a valid signature.
     *
     * @param cause - Throwable cause
     */
    public InvalidSignatureException(@Nullable Throwable cause) {
        // Always uses INVALID_SIGNATURE_KEY whatever the cause, and the cause may be null.
        super(INVALID_SIGNATURE_KEY, cause);
    }
}
