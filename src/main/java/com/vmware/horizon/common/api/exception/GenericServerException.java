/*
 * Deprecated wrapper that always reports INTERNAL_SERVER_ERROR, leaving the message key, cause and
 * arguments to the caller.
 */
package com.vmware.horizon.common.api.exception;

/**
 * Generic internal server error exception.
 */
@Deprecated
public class GenericServerException extends ServiceException {

    public GenericServerException(String key, Throwable cause, Object... args) {
        super(HttpStatus.INTERNAL_SERVER_ERROR, key, cause, args);
    }

}
