/*
 * Signals an activation failure, passing message, cause, type and format arguments unchanged to
 * BaseException.
 */
package com.vmware.horizon.connector.exception;

import com.vmware.horizon.directory.BaseException;

public class ActivationException extends BaseException {

    public ActivationException(String logMessage, Throwable e, ExceptionType type, Object... arguments) {
        super(logMessage, e, type, arguments);
    }

}
