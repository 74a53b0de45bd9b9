/*
 * Rejects an operation on the default access policy as a ForbiddenException, passing the operation
 * as the message parameter; the second constructor replaces KEY with the caller's key.
 */
package com.vmware.horizon.common.api.exception;

/**
 * Invaild operation on default access policy
 */
public class IllegealDefaultAccessPolicyOperation extends ForbiddenException {

    public static final String KEY = "default.access.policy.illegal.operation";

    public IllegealDefaultAccessPolicyOperation(final String operation) {
        super(KEY, operation);
    }

    public IllegealDefaultAccessPolicyOperation(final String key, final String operation) {
        super(key, operation);
    }
}
