package com.vmware.horizon.messaging.provider.exception;

/**
 * Raised when message processing can be tolerated.
 */
@SuppressWarnings("serial")
public class RecoverableMessageProcessingException extends Exception {
    /**
     * Constructor.
     * 
     * @param message exception message.
     */
    public RecoverableMessageProcessingException(String message) {
        // Both processing exceptions extend Exception directly, so catching one never catches the
        // other. Handlers must name each type.
        super(message);
    }

    /**
     * Constructor.
     * 
     * @param message exception message.
     * @param cause original cause exception.
     */
    public RecoverableMessageProcessingException(String message, Throwable cause) {
        super(message, cause);
    }

}
