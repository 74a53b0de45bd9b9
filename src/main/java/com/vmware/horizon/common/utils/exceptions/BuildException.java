/*
 * Reports, as a 400 Bad Request ServiceException, that an object could not be built. Every
 * constructor shares one message key and passes objectName, plus a reason where given, as message
 * arguments.
 */
package com.vmware.horizon.common.utils.exceptions;

import com.vmware.horizon.common.api.exception.ServiceException;

public class BuildException extends ServiceException
{
    private static final String KEY = "cannot.build.object";

    public BuildException(String objectName, Throwable cause)
    {
        super(HttpStatus.BAD_REQUEST, KEY, cause, objectName);
    }

    public BuildException(String objectName, String reason)
    {
        super(HttpStatus.BAD_REQUEST, KEY, objectName, reason);
    }

    public BuildException(String objectName, String reason, Throwable cause)
    {
        super(HttpStatus.BAD_REQUEST, KEY, cause, objectName, reason);
    }
}
