package com.vmware.horizon.connector.exception;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

/**
 * One error of an error body the service answers with: a code, a message and the parameters
 * the message refers to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Error {

    private String code;

    private String message;

    private Map<String, String> parameters;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }
}
