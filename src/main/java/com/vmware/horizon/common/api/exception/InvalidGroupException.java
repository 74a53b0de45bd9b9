package com.vmware.horizon.common.api.exception;

/**
 * Exception thrown when a group is invalid.
 */
public class InvalidGroupException extends BadRequestException {

    private static final long serialVersionUID = -2727985493328463020L;
    public static final String KEY = "group.invalid";


    /**
     * Invoked when the Group entity is invalid.
     */
    public InvalidGroupException() {
        super(KEY);
    }

    /**
     * Invoked when the Group entity is invalid.
     *
     * @param messageKey A custom message key.
     */
    public InvalidGroupException(String messageKey) {
        // Only the key changes; neither constructor takes message arguments.
        super(messageKey);
    }
}
