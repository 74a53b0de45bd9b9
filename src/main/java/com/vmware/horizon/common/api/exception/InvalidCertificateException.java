/*
 * Reports an invalid certificate as an InternalErrorException with a fixed key, optionally keeping
 * the cause and message arguments.
 */
package com.vmware.horizon.common.api.exception;

/**
 * Invalid certificate exception.
 *
 */
public class InvalidCertificateException extends InternalErrorException {

    private final static String KEY = "invalid.certificate";

    public InvalidCertificateException() {
        super(KEY);
    }
    public InvalidCertificateException(Throwable cause, Object ... args) {
        super(KEY, cause, args);
    }
}
