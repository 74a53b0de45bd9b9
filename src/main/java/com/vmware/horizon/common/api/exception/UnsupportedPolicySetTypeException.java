/*
 * Rejects an unsupported policy set type as a BAD_REQUEST ServiceException under KEY. The type
 * name is passed as the single message argument, and the second constructor also keeps the cause.
 */
package com.vmware.horizon.common.api.exception;

/**
 * Thrown when a policy set type is not supported.
 */
public class UnsupportedPolicySetTypeException extends ServiceException {
    private static final String KEY = "unsupported.policy.set.type";

    public UnsupportedPolicySetTypeException(String policyType) {
        super(HttpStatus.BAD_REQUEST, KEY, policyType);
    }

    public UnsupportedPolicySetTypeException(String policyType, Throwable cause) {
        super(HttpStatus.BAD_REQUEST, KEY, cause, policyType);
    }
}
