/*
 * Checked exception holding a message and, optionally, a wrapped exception kept as its cause.
 */
package com.vmware.horizon.adapters.certificateAdapter.certificate.exception;

public class RevocationCheckException extends Exception {
    public RevocationCheckException(String message) {
        super(message);
    }

    public RevocationCheckException(String message, Exception ex) {
        super(message, ex);
    }
}
