package com.norrolio.saas.exception;

import com.vmware.horizon.exceptions.HorizonException;

/**
 * Thrown if the search of log events fails
 *
 *
 */
public class SyncAlertsSearchException extends HorizonException {
    /**
     * Every instance uses this single key, and no constructor accepts a message.
     */
    private static final String KEY = "sync.alerts.search.error";

    public SyncAlertsSearchException() {
        super(KEY);
    }

    public SyncAlertsSearchException(Throwable cause) {
        super(KEY, cause);
    }
}
