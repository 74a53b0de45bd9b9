package com.vmware.horizon.common.api.exception;

/**
 * Exception thrown when a sync group attribute is invalid.
 */
public class InvalidSyncGroupAttributeException extends BadRequestException {

    private static final String KEY = "invalid.group.domain";

    /**
     * Default key with no arguments; the other constructor takes any key with its parameters.
     */
    public InvalidSyncGroupAttributeException() {
        super(KEY);
    }

    public InvalidSyncGroupAttributeException(final String messageKey, final Object ... params) {
        super(messageKey, params);
    }


}
