/*
 * Raised when the messaging provider cannot be reached. Unlike most exceptions in this package,
 * every constructor takes its message key from the caller, and the destination parameter is
 * optional.
 */
package com.vmware.horizon.messaging.exception;

/**
 * Thrown when the messaging provider cannot be reached.
 */
public class MessagingNotAvailableException extends MessagingException {

    private static final String DESTINATION_KEY = "destination";

    /**
     * Records no destination parameter.
     */
    public MessagingNotAvailableException(String msgKey) {
        super(msgKey);
    }

    public MessagingNotAvailableException(String msgKey, String destination, Throwable cause) {
        super(msgKey, cause);
        addParameter(DESTINATION_KEY, destination);
    }

    public MessagingNotAvailableException(String msgKey, String destination) {
        super(msgKey);
        addParameter(DESTINATION_KEY, destination);
    }
}
