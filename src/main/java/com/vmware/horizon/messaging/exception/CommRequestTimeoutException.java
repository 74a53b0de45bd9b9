/*
 * Messaging exception for a communication-channel response that did not arrive in time. It records
 * the destination under one key, and getDestination reads it back as a String.
 */
package com.vmware.horizon.messaging.exception;

import javax.annotation.Nonnull;

public class CommRequestTimeoutException extends MessagingException {

    public static final String KEY_DESTINATION = "destination";
    public static final String MESSAGE_KEY = "communication.channel.response.timeout";

    public CommRequestTimeoutException(@Nonnull String destination) {
        super(MESSAGE_KEY);

        addParameter(KEY_DESTINATION, destination);
    }

    @Nonnull
    public String getDestination() {
        return (String) getParameters().get(KEY_DESTINATION);
    }
}
