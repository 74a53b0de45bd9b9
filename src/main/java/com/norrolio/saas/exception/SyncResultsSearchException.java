package com.norrolio.saas.exception;

import com.vmware.horizon.exceptions.HorizonException;

/**
 * Thrown if the generic errors for fetch status details fails
 *
 *
 */
public class SyncResultsSearchException extends HorizonException {
    /**
     * Every instance uses this single key. A cause is optional.
     */
    private static final String KEY = "sync.results.search.error";

    public SyncResultsSearchException() {
        super(KEY);
    }

    public SyncResultsSearchException(Throwable cause) {
        super(KEY, cause);
    }
}
