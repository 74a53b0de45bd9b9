package com.norrolio.saas.exception;

import com.vmware.horizon.common.api.exception.BadRequestException;

import javax.annotation.Nonnull;

/**
 * This exception is thrown to indicate that the given tenant has been soft deleted and does not exist.
 */
public class TenantSoftDeletedException extends BadRequestException {

    /**
     * A soft-deleted tenant is reported under a does-not-exist key but as a BadRequestException,
     * not a NotFoundException.
     */
    private static final String MESSAGE_KEY = "tenant.does.not.exist";

    public TenantSoftDeletedException(@Nonnull String tenantId) {
        super(MESSAGE_KEY, tenantId);
    }

}
