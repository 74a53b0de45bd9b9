/*
 * ServiceException bound to HttpStatus.INTERNAL_SERVER_ERROR. With no arguments it uses the public
 * key "internalerror"; otherwise it passes the caller's message key, an optional cause and any
 * format arguments to the parent unchanged.
 */
package com.vmware.horizon.common.api.exception;

/**
 * Internal error exceptions.
 */
public class InternalErrorException extends ServiceException {

    private static final long serialVersionUID = -2333562934539158343L;
    public static final String MESSAGE_KEY = "internalerror";

    public InternalErrorException() {
        super(HttpStatus.INTERNAL_SERVER_ERROR, MESSAGE_KEY);
    }

    public InternalErrorException(final String messageKey, final Object... args) {
        super(HttpStatus.INTERNAL_SERVER_ERROR, messageKey, args);
    }

    public InternalErrorException(final String messageKey, final Throwable cause, final Object... args) {
        super(HttpStatus.INTERNAL_SERVER_ERROR, messageKey, cause, args);
    }
}
