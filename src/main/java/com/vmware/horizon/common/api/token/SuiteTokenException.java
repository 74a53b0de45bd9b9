/*
 * Unchecked base exception for suite token errors, so callers need not declare or catch it.
 */
package com.vmware.horizon.common.api.token;

/**
 * Base generic Suite Token exception.
 */
@Deprecated
public class SuiteTokenException extends RuntimeException {
    public SuiteTokenException(Throwable cause) {
        super(cause);
    }

    public SuiteTokenException(String message, Throwable cause) {
        super(message, cause);
    }

    public SuiteTokenException(String message) {
        super(message);
    }
}
