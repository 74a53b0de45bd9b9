package com.vmware.horizon.connector.exception;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The error body the service answers a failed call with: {"errors": [...]}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorList {

    private List<Error> errors;

    public List<Error> getErrors() {
        return errors;
    }

    public void setErrors(List<Error> errors) {
        this.errors = errors;
    }
}
