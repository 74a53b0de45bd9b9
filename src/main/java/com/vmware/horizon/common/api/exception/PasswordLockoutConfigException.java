package com.vmware.horizon.common.api.exception;

/**
 * Every form answers 500, even though the default key names a configuration problem.
 */
public class PasswordLockoutConfigException extends ServiceException {

    private static final String key = "invalid.account.lockout.config";

    public PasswordLockoutConfigException() {
        super(HttpStatus.INTERNAL_SERVER_ERROR, key);
    }

    /**
     * @param messageKey message key
     * @param args message arguments
     */
    public PasswordLockoutConfigException(String messageKey, Object... args) {
        // A caller-supplied key replaces the default one.
        super(HttpStatus.INTERNAL_SERVER_ERROR, messageKey, args);
    }

    /**
     * @param messageKey message key
     * @param cause the cause
     * @param args message argurments
     */
    public PasswordLockoutConfigException(String messageKey, Throwable cause, Object... args) {
        super(HttpStatus.INTERNAL_SERVER_ERROR, messageKey, cause, args);
    }
}
