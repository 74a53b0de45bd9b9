/*
 * Exception for operation failures, passing its log message, cause, type and arguments unchanged
 * to BaseException.
 */
package com.vmware.horizon.dirsync.exception;

import com.vmware.horizon.directory.BaseException;

public class OperationException extends BaseException
{
    public OperationException(String logMessage, Throwable cause, ExceptionType type, Object... args)
    {
        super(logMessage, cause, type, args);
    }
}
