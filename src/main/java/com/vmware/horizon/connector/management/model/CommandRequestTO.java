/*
 * Holds one relayed HTTP request as a five-field bean. It is filled either by the full constructor
 * or, after empty construction, by the setters, which is the path a JSON mapper takes. Nothing is
 * validated, and toString reports only the method and the URL.
 */
package com.vmware.horizon.connector.management.model;

import java.util.Map;

/**
 * An HTTP request the service relays to a connector: method, URL relative to the connector's API,
 * headers, body, and how long (milliseconds) the connector may take for it.
 */
public class CommandRequestTO {

    private String requestMethod;

    private String requestUrl;

    private Map<String, String> requestHeaders;

    private String requestBody;

    /**
     * A primitive long, so a request whose JSON lacks it, or an empty-constructed one, holds 0.
     */
    private long timeout;

    public CommandRequestTO() {
    }

    public CommandRequestTO(String requestMethod, String requestUrl, Map<String, String> requestHeaders,
                            String requestBody, long timeout) {
        this.requestMethod = requestMethod;
        this.requestUrl = requestUrl;
        this.requestHeaders = requestHeaders;
        this.requestBody = requestBody;
        this.timeout = timeout;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public void setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        // Leaves out the headers and body. The result starts with a line break: method GET and URL
        // /status give "\nRequest: GET /status", and unset fields print as null.
        return String.format("\nRequest: %s %s", requestMethod, requestUrl);
    }
}
