package com.norrolio.saas.exception;

import com.vmware.horizon.common.api.exception.BadRequestException;

import javax.annotation.Nonnull;

/**
 * This exception is thrown to indicate that the given tenant is suspended.
 */
public class TenantSuspendedException extends BadRequestException {

    /**
     * The tenant ID is the only message parameter, and a suspended tenant is reported as a bad
     * request.
     */
    private static final String MESSAGE_KEY = "tenant.is.suspended";

    public TenantSuspendedException(@Nonnull String tenantId) {
        super(MESSAGE_KEY, tenantId);
    }

}
