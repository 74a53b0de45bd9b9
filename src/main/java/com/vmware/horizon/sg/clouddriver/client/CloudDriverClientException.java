/*
 * Runtime exception for failed cloud driver client calls: both constructors pass the cause through
 * ClientsExceptionParser with fixed cloud-driver labels to build the parent's third argument, and
 * the second one also records an HTTP status.
 */
package com.vmware.horizon.sg.clouddriver.client;

import com.vmware.horizon.sg.clouddriver.client.internal.ClientsExceptionParser;
import com.vmware.horizon.sg.error.ClientRuntimeException;

import org.springframework.http.HttpStatus;

public class CloudDriverClientException extends ClientRuntimeException {

    /**
     * Stays null when the constructor without an HttpStatus is used, so callers of getHttpStatus
     * must handle null.
     */
    private HttpStatus httpStatus;

    public CloudDriverClientException(String message, String resourceId, Throwable cause) {
        super(message, resourceId, ClientsExceptionParser.parseException(cause, "CloudDriverClientError", "SG_CLOUDDRIVER"), cause);
    }

    public CloudDriverClientException(HttpStatus httpStatus, String message, String resourceId, Throwable cause) {
        super(message, resourceId, ClientsExceptionParser.parseException(cause, "CloudDriverClientError", "SG_CLOUDDRIVER"), cause);
        this.httpStatus = httpStatus;
    }

    public HttpStatus getHttpStatus () {
        return this.httpStatus;
    }
}
