package com.vmware.vidm.audit.generation;

/**
 * An audited type or value the audit layer cannot handle: a fault of the code, not of the data.
 */
public class FatalRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public FatalRuntimeException(String message) {
        super(message);
    }

    public FatalRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
