/*
 * Wraps configuration errors in BaseException; the two shorter constructors pass a null exception
 * type.
 */
package com.vmware.horizon.connector.exception;

import com.vmware.horizon.directory.BaseException;

public class ConfigException extends BaseException {

    private static final long serialVersionUID = -7785209599445826173L;

    /**
     * The cause must be non-null, because its message becomes the log message.
     */
    public ConfigException(Throwable t) {
        super(t.getMessage(), t, null);
    }

    public ConfigException(String logMessage) {
        super(logMessage, null, null);
    }

    public ConfigException(String logMessage, Throwable e, ExceptionType type, Object... args) {
        super(logMessage, e, type, args);
    }

}
