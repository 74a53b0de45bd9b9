package com.vmware.horizon.common.api.exception;

/**
 * Tenant expiration does not fall within the range of valid expiration dates.
 */
public class InvalidTenantExpirationException extends BadRequestException {

    private static final String INVALID_TENANT_EXPIRATION = "invalid.tenant.expiration.timestamp";

    /**
     * Tenant expiration does not fall within the range of valid expiration dates.
     */
    public InvalidTenantExpirationException() {
        super(INVALID_TENANT_EXPIRATION);
    }

    /**
     * Tenant expiration does not fall within the range of valid expiration dates.
     *
     * @param messageKey A custom message key.
     */
    public InvalidTenantExpirationException(final String messageKey) {
        // Only the key changes; neither form passes message arguments, so the rejected expiration
        // never reaches the message.
        super(messageKey);
    }

}
