/*
 * Exception for a rejected message. The cause-only form uses the fixed invalid.message key, and
 * the two-argument form takes a key from the caller.
 */
package com.vmware.horizon.messaging.exception;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class InvalidMessageException extends MessagingException {

    public static final String MESSAGE_KEY = "invalid.message";

    public InvalidMessageException(@Nullable Throwable cause) {
        super(MESSAGE_KEY, cause);
    }

    public InvalidMessageException(@Nonnull String msg, @Nullable Throwable cause) {
        super(msg, cause);
    }
}
