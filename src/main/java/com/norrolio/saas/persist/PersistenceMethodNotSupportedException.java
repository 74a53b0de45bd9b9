/*
 * Signals an unsupported persistence operation, passing its message unchanged to
 * PersistenceRuntimeException.
 */
package com.norrolio.saas.persist;

public class PersistenceMethodNotSupportedException extends PersistenceRuntimeException {

    public PersistenceMethodNotSupportedException(String strMessage) {
        super(strMessage);
    }

}
