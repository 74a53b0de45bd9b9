/*
 * Reports a failed EKS authentication with UNAUTHORIZED status and a fixed key, with or without
 * message arguments; callers may attach a user identifier after construction through the setter.
 */
package com.vmware.horizon.common.api.exception;

import javax.annotation.Nullable;

public class EksAuthenticationException extends ServiceException {
    public static final String KEY = "eks.authentication.failed";
    private String userIdentifier;

    @Nullable
    public String getUserIdentifier() {
        return userIdentifier;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public EksAuthenticationException() {
        super(HttpStatus.UNAUTHORIZED, KEY);
    }

    public EksAuthenticationException(String... params) {
        super(HttpStatus.UNAUTHORIZED, KEY, params);
    }
}
