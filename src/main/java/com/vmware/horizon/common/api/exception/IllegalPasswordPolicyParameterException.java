/*
 * Unchecked IllegalArgumentException for bad password policy parameters, passing the given message
 * straight through.
 */
package com.vmware.horizon.common.api.exception;

public class IllegalPasswordPolicyParameterException extends IllegalArgumentException {

    public IllegalPasswordPolicyParameterException(String message) {
        super(message);

    }
}
