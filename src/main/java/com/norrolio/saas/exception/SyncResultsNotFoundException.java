/*
 * Checked error for sync results that cannot be found for a config id and execution id. Both ids
 * are attached as named parameters under one fixed message key.
 */
package com.norrolio.saas.exception;

import com.vmware.horizon.exceptions.HorizonException;

/**
 * This exception is thrown when the sync execution id is invalid.
 */
public class SyncResultsNotFoundException extends HorizonException {
    private static final String KEY = "sync.results.not.found";
    private static final String CONFIG_ID_KEY = "configid";
    private static final String SYNC_EXECUTION_ID_KEY = "syncexecutionId";

    public SyncResultsNotFoundException(String configid, String syncExecutionId) {
        // Chains with a null cause, so the parameters are added in one place only.
        this(configid, syncExecutionId, null);
    }

    public SyncResultsNotFoundException(String configid, String syncExecutionId, Throwable cause) {
        super(KEY, cause);
        // Anything that reads these parameters must use these exact key strings, whose casing
        // differs between the two names.
        addParameter(CONFIG_ID_KEY, configid);
        addParameter(SYNC_EXECUTION_ID_KEY, syncExecutionId);
    }

}
