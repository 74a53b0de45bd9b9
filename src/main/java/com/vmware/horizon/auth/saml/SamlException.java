/*
 * Wraps SAML failures in BaseException; only the four-argument constructor sets an error type and
 * message arguments, while the shorter ones pass none.
 */
package com.vmware.horizon.auth.saml;

import com.vmware.horizon.directory.BaseException;

/**
 * SAML related exception.
 */
public class SamlException extends BaseException {
    private static final long serialVersionUID = 4559202031691480567L;

    /**
     * Reuses the cause's message as the log message, so a null cause throws NullPointerException
     * here.
     */
    public SamlException(Throwable t) {
        super(t.getMessage(), t, null, new Object[0]);
    }

    public SamlException(String logMessage) {
        super(logMessage, null, null, new Object[0]);
    }

    public SamlException(String logMessage, Throwable t) {
        super(logMessage, t, null, new Object[0]);
    }

    public SamlException(String logMessage, Throwable e, ExceptionType type, Object... args) {
        super(logMessage, e, type, args);
    }
}
