package com.vmware.horizon.common.api.components.exceptions;

/**
 * Exception that allows services to signal a SCEP enrollment failure without throwing all checked exceptions
 * associated with SCEP operations.
 *
 */
public class ScepEnrollmentException extends Exception {
    /**
     * A checked exception that wraps the underlying SCEP failure as cause, so callers need handle
     * only this one type.
     */
    public ScepEnrollmentException(String msg, Exception cause) {
        super(msg, cause);
    }

    public ScepEnrollmentException(String msg) {
        super(msg);
    }
}
