/*
 * Jackson body for a connector's answer to a command, holding response headers, the HTTP status
 * code and the body. Jackson builds it through the no-argument constructor and setters, and code
 * can build it in one step with the three-argument constructor.
 */
package com.vmware.horizon.connector.management.rest.media.communication;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

/**
 * The body of a command response message: what the connector's API answered.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommandResponse {

    /**
     * The media type for this body, paired with CommandRequest.MEDIA_TYPE_NAME for the request.
     */
    public static final String MEDIA_TYPE_NAME =
        "application/vnd.vmware.horizon.manager.connector.management.response+json";

    private Map<String, String> responseHeaders;

    /**
     * A primitive int, so it reads 0 when the JSON has no responseCode.
     */
    private int responseCode;

    private String responseBody;

    public CommandResponse() {
    }

    public CommandResponse(Map<String, String> responseHeaders, int responseCode, String responseBody) {
        this.responseHeaders = responseHeaders;
        this.responseCode = responseCode;
        this.responseBody = responseBody;
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    public void setResponseHeaders(Map<String, String> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }
}
