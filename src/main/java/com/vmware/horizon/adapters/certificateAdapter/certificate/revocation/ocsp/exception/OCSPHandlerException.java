package com.vmware.horizon.adapters.certificateAdapter.certificate.revocation.ocsp.exception;

import com.vmware.horizon.adapters.certificateAdapter.certificate.exception.RevocationCheckException;

/**
 * Exception class for OCSPHandler, receives a message and an exception.
 */
public class OCSPHandlerException extends RevocationCheckException {

    public OCSPHandlerException(String message) {
        super(message);
    }

    /**
     * Callers that catch RevocationCheckException also receive this, with the lower-level
     * exception kept as its cause.
     */
    public OCSPHandlerException(String message, Exception e) {
        super(message, e);
    }
}
