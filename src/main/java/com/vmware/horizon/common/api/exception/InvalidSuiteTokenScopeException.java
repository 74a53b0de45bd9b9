package com.vmware.horizon.common.api.exception;

public class InvalidSuiteTokenScopeException extends ForbiddenException {

    private static final long serialVersionUID = -8157728033734484821L;
    public static final String KEY = "invalid.suite.token.scope";


    /**
     * When a user attempts to integrate using a Suite Token whose scope is not valid.
     */
    public InvalidSuiteTokenScopeException() {
        // Its key differs from InvalidSuiteTokenException's, so callers can tell a bad scope from
        // a bad token.
        super(KEY);
    }


}
