/*
 * Jackson body for a command sent to a connector: an HTTP method, URL, headers, body and timeout.
 * It maps to and from CommandRequestTO field by field, through the copying constructor one way and
 * getCommandRequestTO the other, so both types must keep the same five fields in step.
 */
package com.vmware.horizon.connector.management.rest.media.communication;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.connector.management.model.CommandRequestTO;

import java.util.Map;

/**
 * The body of a command request message: the HTTP request to run on the connector.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommandRequest {

    public static final String MEDIA_TYPE_NAME =
        "application/vnd.vmware.horizon.manager.connector.management.request+json";

    private String requestMethod;

    private String requestUrl;

    private Map<String, String> requestHeaders;

    private String requestBody;

    /**
     * A primitive long, so it reads 0 when the JSON has no timeout.
     */
    private long timeout;

    public CommandRequest() {
    }

    /**
     * Reads all five values from the TO; a null argument throws NullPointerException.
     */
    public CommandRequest(CommandRequestTO commandRequestTO) {
        this.requestMethod = commandRequestTO.getRequestMethod();
        this.requestUrl = commandRequestTO.getRequestUrl();
        this.requestHeaders = commandRequestTO.getRequestHeaders();
        this.requestBody = commandRequestTO.getRequestBody();
        this.timeout = commandRequestTO.getTimeout();
    }

    /**
     * JsonIgnore keeps this derived view out of the JSON, so only the five plain properties are
     * written.
     */
    @JsonIgnore
    public CommandRequestTO getCommandRequestTO() {
        // Builds a new TO on each call from the current field values.
        return new CommandRequestTO(requestMethod, requestUrl, requestHeaders, requestBody, timeout);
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
}
