package com.vmware.horizon.common.api.exception;

/**
 * Exception thrown when a directory query is invalid.
 *
 */
public class InvalidDirectoryQueryException extends BadRequestException {

    public static final String KEY = "invalid.directory.query";

    /**
     * Default.
     */
    public InvalidDirectoryQueryException() {
        super(KEY);
    }

    /**
     * A constructor where you can specify the message key.
     *
     * @param messageKey a message key
     */
    public InvalidDirectoryQueryException(final String messageKey, final Object ... params) {
        // The params fill the given key's placeholders; the no-argument constructor uses KEY with
        // none.
        super(messageKey, params);
    }
}
