/*
 * Represents an HTTP 400 error, with each constructor passing status BAD_REQUEST and a message key
 * to ServiceException.
 */
package com.vmware.horizon.common.api.exception;

public class BadRequestException extends ServiceException {

    private static final String key = "badrequest";

    public BadRequestException()
    {
        super( HttpStatus.BAD_REQUEST, key );
    }

    /**
     * The key parameter shadows the private default key, so the caller's key is the one used.
     */
    public BadRequestException(
            final String key,
            final Object ... args
    )
    {
        super( HttpStatus.BAD_REQUEST, key, args );
    }

    public BadRequestException(
            final String key,
            final Throwable cause,
            final Object ... args
    )
    {
        super( HttpStatus.BAD_REQUEST, key, cause, args );
    }
}
