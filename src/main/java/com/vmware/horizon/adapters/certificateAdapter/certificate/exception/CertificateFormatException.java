/*
 * Checked exception carrying a message and, through its second constructor, the underlying
 * exception as its cause.
 */
package com.vmware.horizon.adapters.certificateAdapter.certificate.exception;

public class CertificateFormatException extends Exception {

    public CertificateFormatException(String message) {
        super(message);
    }

    public CertificateFormatException(String message, Exception ex) {
        super(message, ex);
    }
}
