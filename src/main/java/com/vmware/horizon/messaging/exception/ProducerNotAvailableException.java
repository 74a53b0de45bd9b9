package com.vmware.horizon.messaging.exception;

/**
 * The {@link ProducerNotAvailableException} is thrown when an operation is made on a producer and a producer of the
 * specified ID cannot be found.
 */
public class ProducerNotAvailableException extends MessagingException {

    private static final String ID_KEY = "id";
    public static final String MESSAGE_KEY = "producer.not.found";

    public ProducerNotAvailableException(String id) {
        this(id, null);
    }

    public ProducerNotAvailableException(String id, Throwable cause) {
        super(MESSAGE_KEY, cause);

        // A null id throws NullPointerException at toString(), before the key is stored.
        addParameter(ID_KEY, id.toString());
    }

    public String getId() {
        return (String) getParameters().get(ID_KEY);
    }
}
