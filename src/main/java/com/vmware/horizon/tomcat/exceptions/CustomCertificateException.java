/*
 * Checked exception that callers must catch or declare; each constructor passes its arguments
 * unchanged to Exception.
 */
package com.vmware.horizon.tomcat.exceptions;

/**
 * An exception caused by a Custom Certificate
 */
public class CustomCertificateException extends Exception {

    public CustomCertificateException(final String message) {
        super(message);
    }

    public CustomCertificateException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * The message defaults to the cause's toString, or null when the cause is null.
     */
    public CustomCertificateException(final Throwable cause) {
        super(cause);
    }
}
