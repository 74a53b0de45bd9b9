/*
 * Reports a request that cannot be processed as a ServiceException with
 * HttpStatus.UNPROCESSABLE_ENTITY. Only the no-argument constructor falls back to KEY; the other
 * two forward the caller's key, optional cause and arguments.
 */
package com.vmware.horizon.common.api.exception;

/**
 * Throw an exception with status "422 unprocessable entity".
 */
public class UnprocessableEntityException extends ServiceException {

    /**
     * Default message key, read only by the no-argument constructor.
     */
    public static final String KEY = "bad request";

    public UnprocessableEntityException() {
        super(HttpStatus.UNPROCESSABLE_ENTITY, KEY);
    }

    public UnprocessableEntityException(String key, Object... arguments) {
        super(HttpStatus.UNPROCESSABLE_ENTITY, key, arguments);
    }

    public UnprocessableEntityException(String key, Throwable throwable, Object... arguments) {
        super(HttpStatus.UNPROCESSABLE_ENTITY, key, throwable, arguments);
    }

}
