package com.vmware.horizon.common.api.exception;

import javax.annotation.Nullable;

/**
 * Every constructor answers 401 with the same key.
 */
public class SamlAuthenticationException extends ServiceException {

    public static final String KEY = "saml.authentication.failed";

    /**
     * No constructor sets this. It stays null until the setter is called.
     */
    @Nullable
    private String userIdentifier;

    /**
     * Returns user name of potentially invalid account
     */
    @Nullable
    public String getUserIdentifier() {
        return userIdentifier;
    }

    /**
     * Sets user identifier of potentially invalid account
     * @param userIdentifier the user name
     */
    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public SamlAuthenticationException() {
        super(HttpStatus.UNAUTHORIZED, KEY);
    }

    /**
     * @param messages one or more messages to display
     */
    public SamlAuthenticationException(String... messages) {
        // Each String becomes a separate message argument. An empty call behaves like the no-arg
        // form.
        super(HttpStatus.UNAUTHORIZED, KEY, messages);
    }
}
