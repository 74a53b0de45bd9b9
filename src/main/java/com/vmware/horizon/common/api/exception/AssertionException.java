/*
 * Reports a failure to generate an assertion as an HTTP 500 under one fixed key; the varargs
 * become message arguments, and the second constructor also records a cause.
 */
package com.vmware.horizon.common.api.exception;

public class AssertionException extends ServiceException {

    public static final String KEY = "cannot.generate.assertion";

    /**
     * Creates an Assertion Exception
     */
    public AssertionException(Object... args) {
        super(HttpStatus.INTERNAL_SERVER_ERROR, KEY, args);
    }

    /**
     * Creates an Assertion Exception
     */
    public AssertionException(Throwable throwable, Object... args) {
        super(HttpStatus.INTERNAL_SERVER_ERROR, KEY, throwable, args);
    }
}
