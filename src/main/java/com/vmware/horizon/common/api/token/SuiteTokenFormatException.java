package com.vmware.horizon.common.api.token;

/**
 * Exception raised when a Suite token is in an unknown format.
 */
@Deprecated
public class SuiteTokenFormatException extends SuiteTokenException {
    /**
     * Subclass of SuiteTokenException, so a handler for the base type also catches format errors.
     */
    public SuiteTokenFormatException(Throwable cause) {
        super(cause);
    }

    public SuiteTokenFormatException(String message, Throwable cause) {
        super(message, cause);
    }

    public SuiteTokenFormatException(String message) {
        super(message);
    }
}
