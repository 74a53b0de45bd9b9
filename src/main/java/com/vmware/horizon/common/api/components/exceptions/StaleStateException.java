/*
 * Runtime persistence exception that carries a caller's message together with the underlying
 * cause.
 */
package com.vmware.horizon.common.api.components.exceptions;

import com.norrolio.saas.persist.PersistenceRuntimeException;

public class StaleStateException extends PersistenceRuntimeException {
    public StaleStateException(String message, Throwable cause) {
        super(message, cause);
    }
}
