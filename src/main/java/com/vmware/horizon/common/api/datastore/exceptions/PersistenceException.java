/*
 * Checked exception that requires both a message and an underlying cause.
 */
package com.vmware.horizon.common.api.datastore.exceptions;

public class PersistenceException extends Exception {

    public PersistenceException(String message, Throwable reason) {
        super(message, reason);
    }

}
