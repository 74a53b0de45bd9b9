/*
 * ServiceException bound to HttpStatus.CONFLICT. The no-argument constructor uses the public key
 * "conflict", while the others pass the caller's message key, optional cause and format arguments
 * to the parent unchanged.
 */
package com.vmware.horizon.common.api.exception;

/**
 * Conflict data.
 */
public class ConflictException extends ServiceException {

    private static final long serialVersionUID = -5383562934589158323L;
    public static final String MESSAGE_KEY = "conflict";


    public ConflictException() {
        super(HttpStatus.CONFLICT, MESSAGE_KEY);
    }

    public ConflictException(final String messageKey, final Object... args) {
        super(HttpStatus.CONFLICT, messageKey, args);
    }

    public ConflictException(final String messageKey, final Throwable cause, final Object... args) {
        super(HttpStatus.CONFLICT, messageKey, cause, args);
    }
}
