/*
 * Reports a mismatched authentication method id as a BadRequestException with a fixed key,
 * forwarding any message arguments.
 */
package com.vmware.horizon.common.api.exception;

/*
 * Mismatched Authentication Method Id exception.
 */
public class MismatchedAuthMethodIdException extends BadRequestException {

    private static final String MESSAGE_KEY = "authmethod.id.mismatch";

    public MismatchedAuthMethodIdException(Object... args) {
        super(MESSAGE_KEY, args);
    }
}
