/*
 * Reports an invalid attribute mapping as BAD_REQUEST with a fixed key, optionally keeping the
 * cause.
 */
package com.vmware.horizon.common.api.exception;

/**
 * Invalid Attribute Mapping exception.
 */
public class InvalidAttributeMappingException extends ServiceException {

    private static final String KEY = "invalid.attribute.mapping";

    public InvalidAttributeMappingException() {
        super(HttpStatus.BAD_REQUEST, KEY);
    }

    public InvalidAttributeMappingException(Throwable cause) {
        // The cause's own message becomes the message argument, so cause must be non-null or
        // getMessage throws NullPointerException.
        super(HttpStatus.BAD_REQUEST, KEY, cause, cause.getMessage());
    }


}
