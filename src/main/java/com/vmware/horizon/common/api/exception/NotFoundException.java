package com.vmware.horizon.common.api.exception;

/**
 * Every constructor maps to 404. Subclasses reuse these constructors and so inherit the same
 * status.
 */
public class NotFoundException extends ServiceException {

    /**
     * Kept fixed so serialized instances stay readable across builds.
     */
    private static final long serialVersionUID = -5383562934589158323L;

    public static final String KEY = "notfound";

    public NotFoundException() {
        super(HttpStatus.NOT_FOUND, KEY);
    }

    /**
     * @param messageKey message key
     * @param args message arguments
     */
    public NotFoundException(String messageKey, Object... args) {
        // A single String call resolves here with an empty argument array.
        super(HttpStatus.NOT_FOUND, messageKey, args);
    }

    /**
     * @param messageKey message key
     * @param cause the cause
     * @param args message argurments
     */
    public NotFoundException(String messageKey, Throwable cause, Object... args) {
        super(HttpStatus.NOT_FOUND, messageKey, cause, args);
    }
}
