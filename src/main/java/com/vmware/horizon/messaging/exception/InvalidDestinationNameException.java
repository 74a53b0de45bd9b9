/*
 * Exception for a destination name that fails validation. It uses the default
 * invalid.destination.name key unless the caller supplies its own message key.
 */
package com.vmware.horizon.messaging.exception;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Exception thrown when a destination name is invalid.
 */
public class InvalidDestinationNameException extends MessagingException {

    public static final String MESSAGE_KEY = "invalid.destination.name";

    /**
     * The cast selects the Throwable overload; a bare null would not compile, since both
     * single-argument constructors would match.
     */
    public InvalidDestinationNameException() {
        this((Throwable) null);
    }

    public InvalidDestinationNameException(@Nonnull String msg) {
        this(msg, null);
    }

    public InvalidDestinationNameException(@Nullable Throwable cause) {
        super(MESSAGE_KEY, cause);
    }

    public InvalidDestinationNameException(@Nonnull String msg, @Nullable Throwable cause) {
        super(msg, cause);
    }
}
