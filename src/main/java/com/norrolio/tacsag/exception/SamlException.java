/*
 * Wraps a message, a cause or both in a TacsAgException subclass; none of its constructors sets a
 * status code, so the inherited code stays 0.
 */
package com.norrolio.tacsag.exception;

/**
 * A SAML error.
 */
public class SamlException extends TacsAgException {
    private static final long serialVersionUID = 1L;

    public SamlException(final String message) {
        super(message);
    }

    public SamlException(final Throwable cause) {
        super(cause);
    }

    public SamlException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
