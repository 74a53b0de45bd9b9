package com.vmware.horizon.admin.auth.exception;

/**
 * The configurator's admin password could not be stored or loaded.
 */
@SuppressWarnings("serial")
public class AdminAuthException extends Exception {

    public AdminAuthException(String message, Throwable cause) {
        super(message, cause);
    }
}
