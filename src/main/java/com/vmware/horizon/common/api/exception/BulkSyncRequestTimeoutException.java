package com.vmware.horizon.common.api.exception;

import com.vmware.horizon.exceptions.HorizonException;

/**
 * Exception to be thrown when a bulk sync request times out.
 */
public class BulkSyncRequestTimeoutException extends HorizonException {

    private static final String KEY = "bulk.sync.request.timeout"; // NOSONAR
    private static final String REQUEST_TIMEOUT = "requestTimeout";

    public BulkSyncRequestTimeoutException(long requestTimeout) {
        // The timeout is stored as given under "requestTimeout". No unit is applied here.
        super(KEY);

        addParameter(REQUEST_TIMEOUT, requestTimeout);
    }
}
