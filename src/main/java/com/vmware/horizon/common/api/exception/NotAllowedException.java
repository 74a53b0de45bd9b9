package com.vmware.horizon.common.api.exception;

/**
 * ServiceException bound to HttpStatus.METHOD_NOT_ALLOWED; it has no default key, so every
 * constructor needs a message key, with an optional cause and arguments.
 */
public class NotAllowedException extends ServiceException {

    public NotAllowedException(final String messageKey, final Object... args) {
        super(HttpStatus.METHOD_NOT_ALLOWED, messageKey, args);
    }

    public NotAllowedException(final String messageKey, final Throwable cause, final Object... args) {
        super(HttpStatus.METHOD_NOT_ALLOWED, messageKey, cause, args);
    }

}
