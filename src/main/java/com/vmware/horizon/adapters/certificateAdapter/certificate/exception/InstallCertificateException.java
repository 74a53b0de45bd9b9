/*
 * Checked exception built from a message alone or from a message plus the exception that caused
 * it.
 */
package com.vmware.horizon.adapters.certificateAdapter.certificate.exception;

public class InstallCertificateException extends Exception{

    public InstallCertificateException(String message) {
        super(message);
    }

    public InstallCertificateException(String message, Exception ex) {
        super(message, ex);
    }

}
