/*
 * Publish failure that carries the target destination as a parameter. Direct callers get the
 * default error.publish key, while subclasses pass their own key through the three-argument
 * constructor.
 */
package com.vmware.horizon.messaging.exception;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PublishException extends MessagingException {

    public static final String KEY_DESTINATION = "destination";
    public static final String MESSAGE_KEY = "error.publish";

    public PublishException(@Nonnull String destination) {
        this(destination,
                null);
    }

    public PublishException(@Nonnull String destination, @Nullable Throwable cause) {
        super(MESSAGE_KEY, cause);

        addParameter(KEY_DESTINATION, destination);
    }

    /**
     * Used by ConnectorPublishException. The first argument is the message key, so swapping it
     * with the destination would mislabel the error.
     */
    public PublishException(@Nonnull String msgKey,
            @Nonnull String destination,
            @Nullable Throwable cause) {
        super(msgKey, cause);

        addParameter(KEY_DESTINATION, destination);
    }

    @Nonnull
    public String getDestination() {
        return (String) getParameters().get(KEY_DESTINATION);
    }
}
