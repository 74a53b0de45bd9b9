/*
 * Carries Horizon errors through BaseException; every constructor except the last passes a null
 * exception type.
 */
package com.vmware.horizon.connector.exception;

import com.vmware.horizon.directory.BaseException;

public class HorizonException extends BaseException {

    private static final long serialVersionUID = 8248401749448969864L;

    public HorizonException(String logMessage) {
        super(logMessage, null, null);
    }

    public HorizonException(String logMessage, Throwable e) {
        super(logMessage, e, null);
    }

    /**
     * Reuses the cause's message as the log message, so e must not be null.
     */
    public HorizonException(Throwable e) {
        super(e.getMessage(), e, null);
    }

    public HorizonException(String logMessage, Throwable e, ExceptionType type, Object... args) {
        super(logMessage, e, type, args);
    }

}
