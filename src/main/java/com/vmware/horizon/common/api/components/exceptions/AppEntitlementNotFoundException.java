package com.vmware.horizon.common.api.components.exceptions;

import com.vmware.horizon.common.api.exception.InternalErrorException;

import javax.annotation.Nullable;

/**
 * The exception to be thrown when no app entitlements are found for the given user.
 *
 */
public class AppEntitlementNotFoundException extends InternalErrorException {
    private static final String MESSAGE_KEY = "app.entitlements.not.found";

    /**
     * cause may be null. No identifying parameters are added, only the fixed message key.
     */
    public AppEntitlementNotFoundException(@Nullable Throwable cause) {
        super(MESSAGE_KEY, cause);
    }
}
