package com.vmware.horizon.common.api.components.exceptions;

import com.vmware.horizon.exceptions.HorizonException;

import java.util.Date;

/**
 * Exception thrown when a person attempts to respond to a request that they have already responded to.
 *
 */
public class AlreadyRespondedToException extends HorizonException {
    private static final String KEY = "approvals.request.already.responded";

    /**
     * Both values go in as named parameters, "requestId" and "responseTime", under the fixed KEY.
     */
    public AlreadyRespondedToException(String requestId, Date responseTime) {
        super(KEY);
        addParameter("requestId", requestId);
        addParameter("responseTime", responseTime);
    }
}
