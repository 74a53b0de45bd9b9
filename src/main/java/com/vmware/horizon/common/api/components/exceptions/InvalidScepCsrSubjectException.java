package com.vmware.horizon.common.api.components.exceptions;

/**
 * Exception to use when SANs are not present but required in a CSR
 *
 */
public class InvalidScepCsrSubjectException extends ScepEnrollmentException {
    /**
     * This is a checked exception, inherited from ScepEnrollmentException, so callers must catch
     * or declare it.
     */
    public InvalidScepCsrSubjectException(String msg) {
        super(msg);
    }
}
