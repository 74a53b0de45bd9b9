package com.vmware.horizon.common.api.exception;

/**
 * Exception thrown when a sync user attribute is invalid
 *
 */
public class InvalidSyncUserAttributeException extends BadRequestException {

    /**
     * There is no default key, so each instance needs one from the caller.
     */
    public InvalidSyncUserAttributeException(final String messageKey) {
        super(messageKey);
    }

    public InvalidSyncUserAttributeException(final String messageKey, final Object ... params) {
        super(messageKey, params);
    }


}
