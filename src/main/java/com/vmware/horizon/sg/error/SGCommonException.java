package com.vmware.horizon.sg.error;

import com.vmware.devframework.errorhandling.ErrorDetail;

import org.springframework.http.HttpStatus;

/**
 * A service-gateway failure with the HTTP status and the error detail to answer with.
 */
public class SGCommonException extends RuntimeException {

    private final HttpStatus httpStatus;
    private final ErrorDetail errorDetail;

    public SGCommonException(HttpStatus httpStatus, ErrorDetail errorDetail) {
        super(errorDetail.getMessage());
        this.httpStatus = httpStatus;
        this.errorDetail = errorDetail;
    }

    public HttpStatus getHttpStatus() {
        return httpStatus;
    }

    public ErrorDetail getErrorDetail() {
        return errorDetail;
    }
}
