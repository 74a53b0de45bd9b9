/*
 * Unchecked error for plist mapping; the Throwable form reuses the cause's message as its own.
 */
package com.vmware.horizon.common.utils.exceptions;

public class PListMappingException extends RuntimeException
{

    public PListMappingException(Throwable cause)
    {
        super(cause.getMessage(), cause);
    }

    public PListMappingException(String cause)
    {
        super(cause);
    }
}
