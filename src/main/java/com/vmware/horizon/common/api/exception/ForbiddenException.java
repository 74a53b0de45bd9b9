/*
 * Represents an HTTP 403 error: every constructor fixes the status to FORBIDDEN and passes a
 * message key, an optional cause and format arguments on to ServiceException.
 */
package com.vmware.horizon.common.api.exception;

public class ForbiddenException extends ServiceException {

    private static final long serialVersionUID = -8157728033790484821L;
    public static final String KEY = "forbidden";

    /**
     * Uses the default key "forbidden" with no arguments.
     */
    public ForbiddenException()
    {
        super( HttpStatus.FORBIDDEN, KEY );
    }

    /**
     * Keeps the default key but attaches a cause and format arguments.
     */
    public ForbiddenException(
            final Throwable cause,
            final Object ... args )
    {
        super( HttpStatus.FORBIDDEN, KEY, cause, args );
    }

    public ForbiddenException(
            final String key,
            final Object ... args )
    {
        super( HttpStatus.FORBIDDEN, key, args );
    }

    public ForbiddenException(
            final String key,
            final Throwable cause,
            final Object ... args )
    {
        super( HttpStatus.FORBIDDEN, key, cause, args );
    }
}
