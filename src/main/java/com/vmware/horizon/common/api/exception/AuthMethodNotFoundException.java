/*
 * Not-found error whose constructor always uses the invalid-auth-methods key, forwarding its
 * arguments as message parameters.
 */
package com.vmware.horizon.common.api.exception;

public class AuthMethodNotFoundException  extends NotFoundException {
    private static final String KEY = "access.policy.auth.methods.not.valid";
    public AuthMethodNotFoundException(Object... args) {
        super(KEY, args);
    }
}
