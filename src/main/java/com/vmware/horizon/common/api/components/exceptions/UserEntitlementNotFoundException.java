/*
 * Internal-error exception for a user with no entitlements; the user id is handed to the
 * superclass as a message argument rather than a named parameter.
 */
package com.vmware.horizon.common.api.components.exceptions;

import com.vmware.horizon.common.api.exception.InternalErrorException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The exception to be thrown when no user entitlements are found for the given user.
 *
 */
public class UserEntitlementNotFoundException extends InternalErrorException {
    private static final String MESSAGE_KEY = "user.entitlements.not.found";

    public UserEntitlementNotFoundException(@Nonnull String userId) {
        super(MESSAGE_KEY, userId);
    }

    public UserEntitlementNotFoundException(@Nullable Throwable cause, @Nonnull String userId) {
        super(MESSAGE_KEY, cause, userId);
    }

    /**
     * Accepts any message key and arguments, so callers can vary the text while catchers still
     * match this type.
     */
    public UserEntitlementNotFoundException(@Nonnull String messageKey, @Nullable Throwable cause,
            @Nullable Object... args) {
        super(messageKey, cause, args);
    }
}
