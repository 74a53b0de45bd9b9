/*
 * Exception for an invalid consumer resource. It is built either with the generic invalid.consumer
 * key or with a caller-chosen key, such as one of the constants below, that names the specific
 * reason.
 */
package com.vmware.horizon.messaging.exception;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Exception thrown when a consumer resource is invalid.
 */
public class InvalidConsumerException extends MessagingException {

    public static final String MESSAGE_KEY = "invalid.consumer";
    public static final String INVALID_AUTHMETADATA = "invalid.consumer.authmetadata";
    public static final String INVALID_CALLBACKURI = "invalid.consumer.callbackuri";
    public static final String AUTHMETADATA_REQUIRED = "auth.metadata.required";
    public static final String CALLBACKURI_REQUIRED = "callback.uri.required";
    public static final String INVALID_CHANNEL_TYPE = "invalid.channel.type";

    /**
     * The Throwable cast picks the cause constructor, because a bare null would be ambiguous
     * between the String and Throwable overloads.
     */
    public InvalidConsumerException() {
        this((Throwable) null);
    }

    /**
     * The string is used as the message key itself, not as free text.
     */
    public InvalidConsumerException(@Nonnull String msg) {
        this(msg, null);
    }

    public InvalidConsumerException(@Nullable Throwable cause) {
        super(MESSAGE_KEY, cause);
    }

    public InvalidConsumerException(@Nonnull String msg, @Nullable Throwable cause) {
        super(msg, cause);
    }
}
