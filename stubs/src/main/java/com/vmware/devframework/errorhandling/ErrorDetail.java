/*
 * Stand-in for the maker's error-handling library (devframework errorhandling): one error of an
 * error response, as the service-gateway REST APIs send it in JSON.
 */
package com.vmware.devframework.errorhandling;

public class ErrorDetail {
    private String code;
    private String message;
    private String cause;
    private String domain;

    public static ErrorDetail of(String code, String message, String cause, String domain) {
        ErrorDetail detail = new ErrorDetail();
        detail.code = code;
        detail.message = message;
        detail.cause = cause;
        detail.domain = domain;
        return detail;
    }

    public ErrorDetail withCode(String code) {
        this.code = code;
        return this;
    }

    public ErrorDetail withMessage(String message) {
        this.message = message;
        return this;
    }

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

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
