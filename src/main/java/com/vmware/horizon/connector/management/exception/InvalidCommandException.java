package com.vmware.horizon.connector.management.exception;

import com.vmware.horizon.exceptions.HorizonException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Exception raised to indicate invalid or corrupt contents of a Horizon command envelope
 */
public class InvalidCommandException extends HorizonException {

    /**
     * Same key and parameter name as CommandExecutionException, so readers of the "response"
     * parameter treat both alike.
     */
    public static final String MESSAGE_KEY = "command.execution.failed";
    public static final String KEY_RESPONSE = "response";

    /**
     * Instantiates new InvalidCommandException
     *
     * @param messageKey - message key
     */
    public InvalidCommandException(@Nonnull String messageKey) {
        // This and the next constructor add no response parameter, so getResponse has nothing
        // stored under KEY_RESPONSE for them.
        super(messageKey);
    }

    /**
     * Instantiates new InvalidCommandException
     *
     * @param messageKey - message key
     * @param cause      - Throwable cause
     */
    public InvalidCommandException(@Nonnull String messageKey, @Nullable Throwable cause) {
        super(messageKey, cause);
    }

    /**
     * Instantiates a new InvalidCommandException.
     *
     * @param cause - Throwable cause
     * @param response - message describing reason for exception
     */
    public InvalidCommandException(@Nullable Throwable cause, @Nonnull String response) {
        // Fixed MESSAGE_KEY; use the four-argument form below to pick a different key with the
        // same response parameter.
        super(MESSAGE_KEY, cause);
        addParameter(KEY_RESPONSE, response);
    }

    /**
     * Instantiates a new InvalidCommandException.
     *
     * @param messageKey - message key
     * @param cause      - Throwable cause
     * @param parameter  - message describing reason for exception
     */
    public InvalidCommandException(@Nonnull String messageKey, @Nullable Throwable cause, @Nonnull String parameter) {
        super(messageKey, cause);
        // Stored under KEY_RESPONSE, so getResponse returns it even though the argument is named
        // parameter.
        addParameter(KEY_RESPONSE, parameter);
    }

    @Nonnull
    public String getResponse() {
        return (String) getParameters().get(KEY_RESPONSE);
    }
}
