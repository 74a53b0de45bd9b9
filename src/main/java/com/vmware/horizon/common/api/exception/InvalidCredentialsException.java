/*
 * Reports invalid credentials with UNAUTHORIZED status, taking the message key from a
 * FailureMessage value's getMessage; the plain constructor always uses INVALID_CREDENTIALS, the
 * others accept any FailureMessage and optionally a cause.
 */
package com.vmware.horizon.common.api.exception;

import com.vmware.horizon.common.api.exception.ResourceLaunchServiceException.FailureMessage;

public class InvalidCredentialsException extends ServiceException {

    public static final String KEY = FailureMessage.INVALID_CREDENTIALS.getMessage();

    /**
     * Invalid credentials with the default failure message.
     */
    public InvalidCredentialsException(Object... args) {
        super(HttpStatus.UNAUTHORIZED, FailureMessage.INVALID_CREDENTIALS.getMessage(), args);
    }


    /**
     * When the first argument is a FailureMessage, Java picks this more specific overload over the
     * Object varargs one.
     */
    public InvalidCredentialsException(FailureMessage message, Object...args) {
        super(HttpStatus.UNAUTHORIZED, message.getMessage(), args);
    }

    public InvalidCredentialsException(FailureMessage message, Throwable cause, Object ... args) {
        super(HttpStatus.UNAUTHORIZED, message.getMessage(),cause, args);
    }

}
