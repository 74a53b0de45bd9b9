package com.vmware.horizon.common.api.exception;

/**
 * Fixed key. Inherits its status from ForbiddenException.
 */
public class SiteUsesTrustedCertsException extends ForbiddenException {

    private static final String KEY = "siteProtectedByTrustedCerts";

    /**
     * Instantiates the site uses trusted certs exception
     */
    public SiteUsesTrustedCertsException() {
        super(KEY);
    }

    /**
     * Instantiates the site uses trusted certs exception
     *
     * @param cause the cause
     * @param args  the args
     */
    public SiteUsesTrustedCertsException(Throwable cause, Object... args) {
        // The arguments only fill in the message text; they never change the key.
        super(KEY, cause, args);
    }
}
