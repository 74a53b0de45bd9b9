package com.vmware.horizon.common.api.components.exceptions;

/**
 * A notification (an email) could not be sent by the mail system.
 */
public class NotificationException extends Exception {

    private static final long serialVersionUID = 1L;

    public NotificationException(String message, Throwable cause) {
        super(message, cause);
    }
}
