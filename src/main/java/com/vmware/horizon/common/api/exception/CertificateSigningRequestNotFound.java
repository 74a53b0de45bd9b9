/*
 * Not-found (HTTP 404) error for a certificate signing request, carrying the request's UUID string
 * as the message argument.
 */
package com.vmware.horizon.common.api.exception;

import java.util.UUID;

public class CertificateSigningRequestNotFound extends ServiceException {
    private static final String key = "mobile.csr.not.found"; // NOSONAR

    /**
     * The creation contructor.
     */
    public CertificateSigningRequestNotFound(UUID certUuid) {
        // certUuid must be non-null, since toString is called on it before the superclass
        // constructor runs.
        super(HttpStatus.NOT_FOUND, key, certUuid.toString());
    }

    /**
     * The creation contructor.
     */
    public CertificateSigningRequestNotFound(UUID certUuid, Throwable cause) {
        super(HttpStatus.NOT_FOUND, key, cause, certUuid.toString());
    }
}
