package com.vmware.horizon.common.api.exception;

/**
 * Bad request
 */
public class BadRequestException extends ServiceException {
    //
    // Constants
    //

    private static final String MESSAGE_KEY = "badrequest";

    //
    // Constructors
    //

    /**
     * Class constructor with message key.
     */
    public BadRequestException() {
        // Every constructor maps to HTTP 400. Only the message key, arguments and cause differ.
        super(HttpStatus.BAD_REQUEST, MESSAGE_KEY);
    }

    /**
     * Class constructor specifying message and parameters.
     *
     * @param messageKey I18N key for the error. If you don't use a key not included in the dictionary,
     * you should just pass this message as a string.
     * @param args Parameters for the error message
     */
    public BadRequestException(final String messageKey, final Object... args) {
        super(HttpStatus.BAD_REQUEST, messageKey, args);
    }

    /**
     * The cause comes before the varargs so that it is not absorbed into the argument array.
     */
    public BadRequestException(final String messageKey, final Throwable cause, final Object... args) {
        super(HttpStatus.BAD_REQUEST, messageKey, cause, args);
    }
}
