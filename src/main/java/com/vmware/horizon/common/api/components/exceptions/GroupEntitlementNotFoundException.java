/*
 * Internal-error exception for a group with no entitlements; the group id goes to the superclass
 * as a message argument, not as a named parameter.
 */
package com.vmware.horizon.common.api.components.exceptions;

import com.vmware.horizon.common.api.exception.InternalErrorException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The exception to be thrown when no group entitlements are found for the given group.
 *
 */
public class GroupEntitlementNotFoundException extends InternalErrorException {
    private static final String MESSAGE_KEY = "group.entitlements.not.found";

    public GroupEntitlementNotFoundException(@Nonnull String groupId) {
        super(MESSAGE_KEY, groupId);
    }

    public GroupEntitlementNotFoundException(@Nullable Throwable cause, @Nonnull String groupId) {
        super(MESSAGE_KEY, cause, groupId);
    }

    /**
     * Lets callers swap in another message key and any argument list while keeping the same
     * exception type for catchers.
     */
    public GroupEntitlementNotFoundException(@Nonnull String messageKey, @Nullable Throwable cause,
            @Nullable Object... args) {
        super(messageKey, cause, args);
    }
}
