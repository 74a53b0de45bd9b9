/*
 * ServiceException bound to HttpStatus.NOT_FOUND. The no-argument form uses the private key
 * "notfound", and the other forms pass the caller's key, optional cause and arguments through
 * unchanged.
 */
package com.vmware.horizon.common.api.exception;

/**
 * Not found exception.
 */
public class NotFoundException extends ServiceException {

    private static final String MESSAGE_KEY = "notfound";

    public NotFoundException() {
        super(HttpStatus.NOT_FOUND, MESSAGE_KEY);
    }

    public NotFoundException(final String messageKey, final Object... args) {
        super(HttpStatus.NOT_FOUND, messageKey, args);
    }

    public NotFoundException(final String messageKey, final Throwable cause, final Object... args) {
        super(HttpStatus.NOT_FOUND, messageKey, cause, args);
    }
}
