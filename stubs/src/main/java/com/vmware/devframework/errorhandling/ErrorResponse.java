/*
 * Stand-in for the maker's error-handling library (devframework errorhandling): the JSON error body
 * of the service-gateway REST APIs, an HTTP status and its errors.
 */
package com.vmware.devframework.errorhandling;

import java.util.ArrayList;
import java.util.List;

public class ErrorResponse {
    private int status;
    private List<ErrorDetail> errors = new ArrayList<>();

    public static ErrorResponse of(int status, ErrorDetail... errors) {
        ErrorResponse response = new ErrorResponse();
        response.status = status;
        response.errors = new ArrayList<>(List.of(errors));
        return response;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ErrorDetail> getErrors() {
        return errors;
    }

    public void setErrors(List<ErrorDetail> errors) {
        this.errors = errors;
    }
}
