package com.vmware.horizon.common.api.exception;

/**
 * Exception thrown when a password is rejected, for example because it does not satisfy the
 * password policy. Reported as HTTP 400.
 */
public class InvalidPasswordException extends BadRequestException {

    private static final long serialVersionUID = -4719384723401983427L;

    public static final String MESSAGE_KEY = "invalid.password";

    /**
     * Uses the generic "invalid.password" key.
     */
    public InvalidPasswordException() {
        super(MESSAGE_KEY);
    }

    /**
     * @param messageKey key naming the rule the password broke
     * @param args message arguments
     */
    public InvalidPasswordException(final String messageKey, final Object... args) {
        super(messageKey, args);
    }

}
