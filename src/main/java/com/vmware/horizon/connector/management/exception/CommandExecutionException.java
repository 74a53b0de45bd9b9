package com.vmware.horizon.connector.management.exception;

import com.vmware.horizon.exceptions.HorizonException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Exception thrown when there is a failure in execution of a REST API command.
 */
public class CommandExecutionException extends HorizonException {

    /**
     * Same key string as InvalidCommandException.MESSAGE_KEY, so both exceptions resolve to the
     * same message text.
     */
    public static final String MESSAGE_KEY = "command.execution.failed";
    public static final String KEY_RESPONSE = "response";
    public static final String RESPONSE_CODE = "responseCode";
    /**
     * Instantiates a new CommandExecutionException.
     *
     * @param response - message describing reason for exception
     */
    public CommandExecutionException(@Nonnull String response) {
        // A null cause gives the generic MESSAGE_KEY, unlike the keyed constructors below.
        this(null, response);
    }

    /**
     * Instantiates a new CommandExecutionException.
     *
     * @param cause - Throwable cause
     * @param response - message describing reason for exception
     */
    public CommandExecutionException(@Nullable Throwable cause, @Nonnull String response) {
        super(MESSAGE_KEY, cause);
        addParameter(KEY_RESPONSE, response);
    }

    public CommandExecutionException(@Nullable Throwable cause, @Nonnull String key, @Nonnull String response) {
        super(key, cause);
        addParameter(KEY_RESPONSE, response);
    }

    /**
     * Only this constructor records a status code, which is autoboxed and read back by
     * getErrorStatusCode.
     */
    public CommandExecutionException(@Nullable Throwable cause, String key, String response, int errorCode) {
        super(key, cause);
        addParameter(KEY_RESPONSE, response);
        addParameter(RESPONSE_CODE, errorCode);
    }
    @Nonnull
    public String getResponse() {
        // The cast assumes KEY_RESPONSE holds a String, as every constructor here stores one.
        return (String) getParameters().get(KEY_RESPONSE);
    }

    public Integer getErrorStatusCode() {
        // Null unless the exception was built with the errorCode constructor.
        return getParameters().get(RESPONSE_CODE) != null ? (Integer) getParameters().get(RESPONSE_CODE) : null;
    }
}
