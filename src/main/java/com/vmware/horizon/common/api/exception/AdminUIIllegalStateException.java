package com.vmware.horizon.common.api.exception;

import com.vmware.horizon.exceptions.HorizonRuntimeException;

/**
 * Generic form of exception raised, when the combination of objects (data), associated with current Business Entity Object aren't correct
 * for executing specific action at Admin UI.
 *
 */
public class AdminUIIllegalStateException extends HorizonRuntimeException {

    /**
     * The message is passed to the parent unchanged.
     */
    public AdminUIIllegalStateException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying cause for chained stack traces.
     */
    public AdminUIIllegalStateException(String message, Throwable cause) {
        super(message, cause);
    }
}
