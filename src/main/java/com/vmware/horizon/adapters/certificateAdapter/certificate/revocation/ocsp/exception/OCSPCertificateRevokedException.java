/*
 * Marks a revoked certificate as an OCSPHandlerException, so handlers catching that type or
 * RevocationCheckException also catch it.
 */
package com.vmware.horizon.adapters.certificateAdapter.certificate.revocation.ocsp.exception;

/**
 * Exception thrown when certificate is revoked.
 *
 */
public class OCSPCertificateRevokedException extends OCSPHandlerException {

    public OCSPCertificateRevokedException(String message) {
        super(message);
    }

    public OCSPCertificateRevokedException(String message, Exception exception) {
        super(message, exception);
    }
}
