/*
 * Unchecked exception, so callers need not declare it, built from a message, a cause, or both
 * together.
 */
package com.vmware.horizon.adapters.certificateAdapter.certificate.exception;

public class IDMCrlCacheException extends RuntimeException {

    public IDMCrlCacheException(String message) {
        super(message);
    }

    public IDMCrlCacheException(String message, Throwable cause) {
        super(message, cause);
    }

    public IDMCrlCacheException(Throwable cause) {
        super(cause);
    }


}
