package com.vmware.horizon.sg.error;

import com.vmware.devframework.errorhandling.ErrorResponse;

/**
 * Unchecked failure of a call to another service, with the resource it was about and the error
 * response parsed from the reply.
 */
public class ClientRuntimeException extends RuntimeException {

    private final String resourceId;
    private final ErrorResponse errorResponse;

    public ClientRuntimeException(String message, String resourceId, ErrorResponse errorResponse, Throwable cause) {
        super(message, cause);
        this.resourceId = resourceId;
        this.errorResponse = errorResponse;
    }

    public String getResourceId() {
        return resourceId;
    }

    public ErrorResponse getErrorResponse() {
        return errorResponse;
    }
}
