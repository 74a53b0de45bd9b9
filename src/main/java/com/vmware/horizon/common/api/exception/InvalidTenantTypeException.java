package com.vmware.horizon.common.api.exception;

/**
 * Tenant does not have the right type for completing the requested operation.
 */
public class InvalidTenantTypeException extends BadRequestException {

    /**
     * Holds the tenant type key, and only the no-argument constructor uses it; the other forms
     * need a caller key.
     */
    private static final String INVALID_TENANT_STATE = "invalid.tenantType";

    /**
     * Tenant does not have the right type for completing the requested operation.
     */
    public InvalidTenantTypeException() {
        super(INVALID_TENANT_STATE);
    }

    /**
     * Tenant does not have the right type for completing the requested operation.
     *
     * @param messageKey A custom message key.
     */
    public InvalidTenantTypeException(final String messageKey) {
        super(messageKey);
    }

    /**
     * Tenant does not have the right type for completing the requested operation.
     *
     * @param messageKey A custom message key.
     */
    public InvalidTenantTypeException(final String messageKey, Object... msgParms) {
        // The arguments fill the given key's placeholders; the other two forms pass none.
        super(messageKey, msgParms);
    }

}
