/*
 * Carries the result of a command: its headers, numeric HTTP status code and body text, with
 * headers addable after construction.
 */
package com.vmware.horizon.connector.management.model;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.ws.rs.core.Response;

public class CommandResponseTO {

    private Map<String, String> responseHeaders;
    private int responseCode;
    private String responseBody;

    public CommandResponseTO(Map<String, String> responseHeaders, Response.Status responseStatus, String responseBody) {
        // The status enum is reduced to its numeric code, so Response.Status.OK stores 200.
        this(responseHeaders, responseStatus.getStatusCode(), responseBody);
    }

    public CommandResponseTO(Map<String, String> responseHeaders, int responseCode, String responseBody) {
        // The header map is kept by reference, so addResponseHeader writes into the caller's map
        // when one was given.
        this.responseHeaders = responseHeaders;
        this.responseCode = responseCode;
        this.responseBody = responseBody;
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void addResponseHeader(@Nonnull String header, @Nonnull String value) {
        // A null map is created on first use with room for one entry; adding a header name that
        // already exists overwrites its value.
        if (responseHeaders == null) {
            responseHeaders = new HashMap<>(1);
        }
        responseHeaders.put(header, value);
    }

    @Override
    public String toString() {
        // Only the status code is printed, after a leading newline; headers and body are left out.
        return String.format("\nResponse Code: %s", getResponseCode());
    }
}
