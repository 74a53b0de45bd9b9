/*
 * Checked exception that carries a message and an underlying cause together.
 */
package com.vmware.horizon.messaging.provider.exception;

@SuppressWarnings("serial")
public class MessagePublishingException extends Exception {

    public MessagePublishingException(String message, Throwable cause) {
        super(message, cause);
    }
}
