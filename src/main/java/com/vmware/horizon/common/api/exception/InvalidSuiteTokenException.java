package com.vmware.horizon.common.api.exception;

public class InvalidSuiteTokenException extends ForbiddenException {

    public static final String KEY = "invalid.suite.token";

    /**
     * When a user attempts to integrate using a Suite Token that is not valid.
     *
     */
    public InvalidSuiteTokenException() {
        // Forbidden, with the fixed key and no message arguments.
        super(KEY);
    }


}
