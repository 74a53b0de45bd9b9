package com.norrolio.saas.exception;

import com.vmware.horizon.exceptions.HorizonException;

import javax.annotation.Nonnull;

/**
 * Exception indicating that an error occurred while storing or reading connector
 * bookkeeping data from the database.
 *
 */
public class ConnectorBookKeepingException extends HorizonException {

    /**
     * Constructor
     *
     * @param ms message key
     * @param e exception/cause
     */
    public ConnectorBookKeepingException(@Nonnull String ms, @Nonnull Exception e) {
        // ms is passed on as the message key. There is no constructor without a cause, so every
        // instance carries one.
        super(ms, e);
    }
}
