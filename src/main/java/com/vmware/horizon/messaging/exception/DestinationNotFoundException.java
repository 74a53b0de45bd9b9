package com.vmware.horizon.messaging.exception;

/**
 * The {@link DestinationNotFoundException} is thrown when an operation is made on a Destination and the Destination
 * with the specified name cannot be found.
 */
public class DestinationNotFoundException extends MessagingException {

    /**
     * Same key value as DestinationExistsException but private, so read the name through getName.
     */
    private static final String NAME_KEY = "name";
    public static final String MESSAGE_KEY = "destination.not.found";

    public DestinationNotFoundException(String name) {
        this(name, null);
    }

    public DestinationNotFoundException(String name, Throwable cause) {
        super(MESSAGE_KEY, cause);
        addParameter(NAME_KEY, name);
    }

    public String getName() {
        return (String) getParameters().get(NAME_KEY);
    }
}
