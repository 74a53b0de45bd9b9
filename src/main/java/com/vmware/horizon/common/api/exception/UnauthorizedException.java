/*
 * Signals a request that is not authorized by passing HttpStatus.UNAUTHORIZED up to
 * ServiceException, together with a message key, an optional cause and optional message
 * parameters.
 */
package com.vmware.horizon.common.api.exception;

public class UnauthorizedException extends ServiceException {
    private static final long serialVersionUID = 3822492223544464850L;
    public static final String MESSAGE_KEY = "unauthorized";

    public UnauthorizedException() {
        super(HttpStatus.UNAUTHORIZED, MESSAGE_KEY);
    }

    public UnauthorizedException(Throwable cause, Object... params) {
        super(HttpStatus.UNAUTHORIZED, MESSAGE_KEY, cause, params);
    }

    /**
     * The caller's key replaces the default "unauthorized" key, but the status stays UNAUTHORIZED.
     */
    public UnauthorizedException(String messageKey, Object... params) {
        super(HttpStatus.UNAUTHORIZED, messageKey, params);
    }

    public UnauthorizedException(String messageKey, Throwable cause, Object... params) {
        super(HttpStatus.UNAUTHORIZED, messageKey, cause, params);
    }

}
