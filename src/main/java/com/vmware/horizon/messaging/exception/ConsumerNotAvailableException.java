package com.vmware.horizon.messaging.exception;

/**
 * The {@link ConsumerNotAvailableException} is thrown when an operation is made on a consumer and a consumer of the
 * specified ID cannot be found.
 */
public class ConsumerNotAvailableException extends MessagingException {

    private static final String ID_KEY = "id";
    public static final String MESSAGE_KEY = "consumer.not.available";

    public ConsumerNotAvailableException(String id) {
        this(id, null);
    }

    public ConsumerNotAvailableException(String id, Throwable cause) {
        super(MESSAGE_KEY, cause);

        // A null id throws NullPointerException at toString(), so callers must always pass an id.
        addParameter(ID_KEY, id.toString());
    }

    public String getId() {
        return (String) getParameters().get(ID_KEY);
    }
}
