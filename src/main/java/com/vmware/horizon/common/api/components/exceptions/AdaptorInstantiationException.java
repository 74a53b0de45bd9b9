package com.vmware.horizon.common.api.components.exceptions;

import com.norrolio.saas.persist.PersistenceRuntimeException;

/**
 * Exception indicating that an Adaptor implementation from the resolved adaptor configuration failed to instantiate
 *
 */
public class AdaptorInstantiationException extends PersistenceRuntimeException {
    /**
     * Kept apart from the message so callers can read the failing class name without parsing text.
     */
    private final String className;

    /**
     * Constructs an instance of {@code AdaptorInstantiationException}
     * @param className Name of the class that failed to get instantiated
     * @param cause caused by
     */
    public AdaptorInstantiationException(String className, Throwable cause) {
        // cause must be non-null, because getMessage is called on it. If its message is null the
        // text reads "Unable to instantiate a.B: null".
        super("Unable to instantiate " + className + ": " + cause.getMessage(), cause);
        this.className = className;
    }

    /**
     * Gets the class name
     */
    public String getClassName() {
        return className;
    }
}
