/*
 * Checked exception for encryption failures, built from a cause, a message, or both together.
 */
package com.vmware.horizon.encryption;

public class EncryptionServiceException extends Exception {

    public EncryptionServiceException(Exception e) {
        super(e);
    }

    public EncryptionServiceException(String msg) {
        super(msg);
    }

    public EncryptionServiceException(String msg, Exception e) {
        super(msg, e);
    }

}
