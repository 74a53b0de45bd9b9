/*
 * Persistence error for an object changed by several operations at once; it carries a fixed retry
 * message and no cause.
 */
package com.vmware.horizon.common.api.datastore.exceptions;

import com.norrolio.saas.persist.PersistenceRuntimeException;

public class ConcurrentUpdateException extends PersistenceRuntimeException {

    public ConcurrentUpdateException() {
        super("Multiple operations modifying this objects at the same time.  Reload the object, re-apply your changes and try again.");
    }

}
