/*
 * Signals that a resource bundle is invalid and can wrap the exception that caused it.
 */
package com.vmware.horizon.common.api.components.catalog;

import com.norrolio.saas.persist.PersistenceRuntimeException;

/**
 * Thrown if a resource bundle is invalid
 */
public class InvalidResourceBundleException extends PersistenceRuntimeException {
    public InvalidResourceBundleException(String message) {
        super(message);
    }

    public InvalidResourceBundleException(String message, Exception wrappedException) {
        super(message, wrappedException);
    }

    public boolean hasWrappedException() {
        return getCause() != null;
    }

    /**
     * Gives the cause's message, or an empty string when the exception was built without a cause.
     */
    public String getWrappedExceptionMessage() {
        return hasWrappedException() ? getCause().getMessage() : "";
    }
}
