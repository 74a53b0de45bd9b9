package com.vmware.horizon.common.api.components.exceptions;

import com.vmware.horizon.exceptions.HorizonException;

/**
 * Exception thrown when a request cannot be found for the given id.
 *
 */
public class NoMatchingRequestException extends HorizonException {
    private static final String KEY_APPROVAL_REQUEST_NOT_FOUND = "approvals.request.not.found";

    public NoMatchingRequestException(String requestId) {
        // The request id is recorded under "requestId" for the fixed approval-not-found key.
        super(KEY_APPROVAL_REQUEST_NOT_FOUND);
        addParameter("requestId", requestId);
    }
}
