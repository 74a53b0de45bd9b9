package com.vmware.horizon.messaging.provider.exception;

/**
 * Raised when message processing can not be tolerated.
 */
@SuppressWarnings("serial")
public class UnrecoverableMessageProcessingException extends Exception {
    /**
     * Constructor.
     * 
     * @param message exception message.
     */
    public UnrecoverableMessageProcessingException(String message) {
        // This form leaves the cause null. Use the two-argument constructor when wrapping another
        // failure so its stack trace is kept.
        super(message);
    }

    /**
     * Constructor.
     * 
     * @param message exception message.
     * @param cause original cause exception.
     */
    public UnrecoverableMessageProcessingException(String message, Throwable cause) {
        super(message, cause);
    }
}
