/*
 * Signals an unauthenticated caller as a ServiceException with HttpStatus.FORBIDDEN. The
 * no-argument and cause-only constructors use KEY, while the other two take the caller's key and
 * message arguments.
 */
package com.vmware.horizon.common.api.exception;

public class UnauthenticatedException extends ServiceException {

    public static final String KEY = "unauthenticated";

    public UnauthenticatedException() {
        super(HttpStatus.FORBIDDEN, KEY);
    }

    public UnauthenticatedException(Throwable throwable) {
        super(HttpStatus.FORBIDDEN, KEY, throwable);
    }

    public UnauthenticatedException(String key, Object... arguments) {
        super(HttpStatus.FORBIDDEN, key, arguments);
    }

    public UnauthenticatedException(String key, Throwable throwable, Object... arguments) {
        super(HttpStatus.FORBIDDEN, key, throwable, arguments);
    }
}
