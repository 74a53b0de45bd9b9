package com.vmware.horizon.common.api.exception;

/**
 * Exception thrown when user input is invalid.
 *
 */
public class InvalidUserInputException extends BadRequestException {

    public static final String KEY = "invalid.userinput";

    /**
     * Default Constructor.
     */
    public InvalidUserInputException() {
        super(KEY);
    }


    /**
     * Provide the key and message arguments
     * @param messageKey
     * @param args
     */
    public InvalidUserInputException(final String messageKey, final Object ... args) {
        // Both key and arguments come from the caller; KEY is used only by the no-argument form.
        super(messageKey, args);
    }

}
