/*
 * Raises BAD_REQUEST ServiceExceptions, either with the fixed access-policy key or with a key
 * chosen by the caller plus format arguments and an optional cause.
 */
package com.vmware.horizon.common.api.exception;

public class NeedGroupInfoException extends ServiceException {

    public static final String KEY = "access.policy.userGroupInfoNeeded";

    public NeedGroupInfoException() {
        super(HttpStatus.BAD_REQUEST, KEY);
    }

    /**
     * Callers can replace the default key while the status stays BAD_REQUEST.
     */
    public NeedGroupInfoException(String messageKey, Object... args) {
        super(HttpStatus.BAD_REQUEST, messageKey, args);
    }

    public NeedGroupInfoException(String messageKey, Throwable cause, Object... args) {
        super(HttpStatus.BAD_REQUEST, messageKey, cause, args);
    }
}
