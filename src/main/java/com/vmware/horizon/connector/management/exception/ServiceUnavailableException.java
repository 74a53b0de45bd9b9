package com.vmware.horizon.connector.management.exception;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Extends CommandExecutionException, so handlers catching that type also catch this one and
 * TooManyRequestsException.
 */
public class ServiceUnavailableException extends CommandExecutionException {

    /**
     * Instantiates a new ServiceUnavailableException.
     *
     * @param response - message describing reason for exception
     */
    public ServiceUnavailableException(@Nonnull String response) {
        // Goes through the (cause, response) parent constructor, so the key is
        // "command.execution.failed".
        super(null, response);
    }

    /**
     * Instantiates a new ServiceUnavailableException.
     *
     * @param cause    - Throwable cause
     * @param response - message describing reason for exception
     */
    public ServiceUnavailableException(@Nullable Throwable cause, @Nonnull String key, @Nonnull String response) {
        // The caller supplies the message key; the parent already stores response under
        // KEY_RESPONSE.
        super(cause, key, response);
        addParameter(KEY_RESPONSE, response);
    }


    /**
     * Instantiates a new ServiceUnavailableException.
     *
     * @param cause    - Throwable cause
     * @param response - message describing reason for exception
     */
    public ServiceUnavailableException(@Nullable Throwable cause, @Nonnull String key, @Nonnull String response, @Nonnull int errorCode) {
        // The parent stores the code under RESPONSE_CODE, so getErrorStatusCode returns it.
        super(cause, key, response, errorCode);
        addParameter(KEY_RESPONSE, response);
        addParameter(RESPONSE_CODE, errorCode);
    }
}
