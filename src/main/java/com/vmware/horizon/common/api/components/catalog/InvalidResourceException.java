package com.vmware.horizon.common.api.components.catalog;

import com.norrolio.saas.persist.PersistenceRuntimeException;

/**
 * A resource whose stored definition cannot be read.
 */
public class InvalidResourceException extends PersistenceRuntimeException {

    public InvalidResourceException(String message) {
        super(message);
    }
}
