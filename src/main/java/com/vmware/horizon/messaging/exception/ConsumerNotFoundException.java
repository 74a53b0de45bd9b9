package com.vmware.horizon.messaging.exception;

import java.util.UUID;

/**
 * The {@link ConsumerNotFoundException} is thrown when an operation is made on a consumer and a consumer of the
 * specified ID cannot be found.
 */
public class ConsumerNotFoundException extends MessagingException {

    public static final String ID_KEY = "id";
    public static final String MESSAGE_KEY = "consumer.not.found";

    public ConsumerNotFoundException(UUID id) {
        this(id, null);
    }

    public ConsumerNotFoundException(UUID id, Throwable cause) {
        super(MESSAGE_KEY, cause);

        // The UUID is stored in string form, which is why getId returns String. A null id throws
        // NullPointerException.
        addParameter(ID_KEY, id.toString());
    }

    public String getId() {
        return (String) getParameters().get(ID_KEY);
    }
}
