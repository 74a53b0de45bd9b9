/*
 * Reports an invalid default authentication method name as a BadRequestException with a fixed key
 * and the caller's message arguments.
 */
package com.vmware.horizon.common.api.exception;

/*
 * Invalid Authentication Method exception.
 */
public class InvalidDefaultAuthMethodException extends BadRequestException {

    public static final String KEY_NAME = "authentication.method.invalid.default.methodname";

    public InvalidDefaultAuthMethodException(Object... args) {
        super(KEY_NAME, args);
    }
}
