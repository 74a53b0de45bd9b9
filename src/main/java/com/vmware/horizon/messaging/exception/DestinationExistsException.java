package com.vmware.horizon.messaging.exception;

/**
 * The {@link DestinationExistsException} is thrown when an attempt is made to create a Destination that already
 * exists.
 */
public class DestinationExistsException extends MessagingException {

    /**
     * Private key, so the stored name is read only through getName.
     */
    private static final String NAME_KEY = "name";

    public static final String MESSAGE_KEY = "destination.exists";

    public DestinationExistsException(String name) {
        this(name, null);
    }

    public DestinationExistsException(String name, Throwable cause) {
        super(MESSAGE_KEY, cause);
        addParameter(NAME_KEY, name);
    }

    public String getName() {
        return (String) getParameters().get(NAME_KEY);
    }
}
