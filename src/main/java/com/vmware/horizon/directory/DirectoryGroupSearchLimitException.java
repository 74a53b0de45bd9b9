/*
 * A HorizonException subtype for group search limits whose constructor passes the message, cause,
 * type and arguments straight to the parent.
 */
package com.vmware.horizon.directory;

import com.vmware.horizon.connector.exception.HorizonException;

public class DirectoryGroupSearchLimitException extends HorizonException
{
    public DirectoryGroupSearchLimitException(String message, Throwable cause, BaseException.ExceptionType type, Object... args) {
        super(message, cause, type, args);
    }
}
