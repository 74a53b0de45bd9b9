package com.vmware.horizon.connector.management.exception;

import javax.annotation.Nonnull;

public class TooManyRequestsException extends ServiceUnavailableException {

    public static final String MESSAGE_KEY = "connector.api.call.rate.limit.exceeded";

    /**
     * Instantiates a new TooManyRequestsException.
     *
     * @param response - message describing reason for exception
     */
    public TooManyRequestsException(@Nonnull String response) {
        // Uses the rate-limit key with no cause and no response code, so getErrorStatusCode
        // returns null.
        super(null, MESSAGE_KEY, response);
    }

}
