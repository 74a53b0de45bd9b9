/*
 * Abstract base for the exceptions in this package. It passes a message key and an optional cause
 * straight to HorizonRuntimeException.
 */
package com.vmware.horizon.messaging.exception;

import com.vmware.horizon.exceptions.HorizonRuntimeException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class MessagingException extends HorizonRuntimeException {

    public MessagingException(@Nonnull String msgKey) {
        super(msgKey);
    }

    public MessagingException(@Nonnull String msgKey, @Nullable Throwable cause) {
        super(msgKey, cause);
    }
}
