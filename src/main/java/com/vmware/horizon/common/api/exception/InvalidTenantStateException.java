package com.vmware.horizon.common.api.exception;

/**
 * Tenant does not have the right state for completing the requested operation.
 */
public class InvalidTenantStateException extends BadRequestException {

    /**
     * This default key is used only by the no-argument constructor; the other two forms need a key
     * from the caller.
     */
    private static final String INVALID_TENANT_STATE = "invalid.tenantState";

    /**
     * Tenant does not have the right state for completing the requested operation.
     */
    public InvalidTenantStateException() {
        super(INVALID_TENANT_STATE);
    }

    /**
     * Tenant does not have the right state for completing the requested operation.
     *
     * @param messageKey A custom message key.
     */
    public InvalidTenantStateException(final String messageKey) {
        super(messageKey);
    }

    /**
     * Tenant does not have the right state for completing the requested operation.
     *
     * @param messageKey A custom message key.
     */
    public InvalidTenantStateException(final String messageKey, Object... msgParms) {
        // The arguments fill the custom key's placeholders; the other two forms pass none.
        super(messageKey, msgParms);
    }

}
