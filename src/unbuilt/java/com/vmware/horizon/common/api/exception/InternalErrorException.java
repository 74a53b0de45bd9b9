/*
 * Represents an HTTP 500 internal error; subclasses such as the desktop reset exception supply
 * their own key through the key-and-arguments constructor.
 */
package com.vmware.horizon.common.api.exception;

public class InternalErrorException extends ServiceException {
    private static final long serialVersionUID = -2333562934539158343L;
    public static final String KEY = "internalerror";

    /**
     * Uses the public KEY constant, which callers can compare against.
     */
    public InternalErrorException() { super( HttpStatus.INTERNAL_SERVER_ERROR, KEY ); }

    public InternalErrorException(
            final String key,
            final Object ... args )
    {
        super( HttpStatus.INTERNAL_SERVER_ERROR, key, args );
    }

    public InternalErrorException(
            final String key,
            final Throwable cause,
            final Object ... args )
    {
        super( HttpStatus.INTERNAL_SERVER_ERROR, key, cause, args );
    }
}
