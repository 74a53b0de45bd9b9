package com.vmware.horizon.common.api.exception;

public class InvalidFederationConfigurationException extends BadRequestException {
    //
    // Constants
    //

    public static final String MESSAGE_KEY = "federation.configuration.invalid";

    //
    // Constructors
    //

    /**
     * Class constructor with message key.
     */
    public InvalidFederationConfigurationException() {
        // Passes only the key, so it binds to BadRequestException(String, Object...) with no
        // arguments. The response stays HTTP 400.
        super(MESSAGE_KEY);
    }

    /**
     * Class constructor specifying message and parameters.
     *
     * @param messageKey I18N key for the error. If you don't use a key not included in the dictionary,
     * you should just pass this message as a string.
     * @param args Parameters for the error message
     */
    public InvalidFederationConfigurationException(final String messageKey, final Object... args) {
        super(messageKey, args);
    }
}
