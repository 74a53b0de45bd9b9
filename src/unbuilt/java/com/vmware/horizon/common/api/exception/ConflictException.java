/*
 * Represents an HTTP 409 conflict, passing that status with a message key, an optional cause and
 * format arguments to ServiceException.
 */
package com.vmware.horizon.common.api.exception;

public class ConflictException extends ServiceException {
    private static final long serialVersionUID = -5383562934589158323L;
    public static final String KEY = "conflict";

    /**
     * Falls back to the public KEY constant when no key is given.
     */
    public ConflictException() { super( HttpStatus.CONFLICT, KEY ); }

    public ConflictException(
            final String key,
            final Object ... args )
    {
        super( HttpStatus.CONFLICT, key, args );
    }

    /**
     * Keeps the cause so the underlying failure stays in the chain.
     */
    public ConflictException(
            final String key,
            final Throwable cause,
            final Object ... args )
    {
        super( HttpStatus.CONFLICT, key, cause, args );
    }
}
