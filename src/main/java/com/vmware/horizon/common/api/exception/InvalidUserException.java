package com.vmware.horizon.common.api.exception;

/**
 * Exception thrown when a user is invalid.
 */
public class InvalidUserException extends BadRequestException {

    private static final String key = "invalid.user";

    /**
     * Invoked when the User entity is invalid.
     */
    public InvalidUserException() {
        super(key);
    }

    /**
     * Invoked when the User entity is invalid.
     *
     * @param messageKey A custom message key.
     */
    public InvalidUserException(String messageKey) {
        // A call with a single key resolves here, not to the varargs form, which Java picks only
        // when arguments follow the key.
        super(messageKey);
    }

    /**
     * Invoked with the specific bean validation message key.
     *
     * @param messageKey bean validation message key
     * @param args message Arguments
     */
    public InvalidUserException(final String messageKey, final Object ... args) {
        super(messageKey, args);
    }


}
