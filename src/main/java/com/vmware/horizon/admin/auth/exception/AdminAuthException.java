package com.vmware.horizon.admin.auth.exception;

/**
 * Failure to set or load the local admin password.
 */
public class AdminAuthException extends Exception {
    private static final long serialVersionUID = 1L;

    public AdminAuthException(String message, Throwable cause) {
        super(message, cause);
    }
}
