package com.norrolio.saas.persist;

import com.vmware.horizon.exceptions.HorizonRuntimeException;

/**
 * Unchecked failure of a persistence operation (database access, (de)serialization of stored
 * values, locking). The message is plain text describing the failure; it also serves as the key
 * of the {@link HorizonRuntimeException}.
 */
public class PersistenceRuntimeException extends HorizonRuntimeException {

    private static final long serialVersionUID = -3390472016238740517L;

    public PersistenceRuntimeException(String message) {
        super(message);
    }

    public PersistenceRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The cause must be non-null; its localized message becomes this exception's message.
     */
    public PersistenceRuntimeException(Throwable cause) {
        this(cause.getLocalizedMessage(), cause);
    }
}
