/*
 * Turns a failure from an HTTP client call into an ErrorResponse. The private constructor stores
 * the inputs and at once runs parseException. That method walks the cause chain to the first
 * Spring WebClientResponseException or Retrofit HttpException, takes its status code and tries to
 * read its body as a JSON ErrorResponse through JsonUtil. When no usable body is found, a fallback
 * is built from the default code, the default domain and the top-level exception's message. The
 * static parseException is the entry point, and each instance handles one exception.
 */
package com.vmware.horizon.sg.clouddriver.client.internal;

import com.vmware.devframework.errorhandling.ErrorDetail;
import com.vmware.devframework.errorhandling.ErrorResponse;
import com.vmware.vwsa.utils.LogHelper;

import java.io.IOException;
import java.util.Optional;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import org.springframework.web.reactive.function.client.WebClientResponseException;

import retrofit2.HttpException;

/**
 * Clients exception parser
 */
@Slf4j
public class ClientsExceptionParser {

    private Throwable          e;

    private int                statusCode;
    @Getter
    private Optional<ErrorResponse> errorResponse = Optional.empty();

    private String             defaultCode;
    private String             defaultDomain;

    /**
     * Clients exception parser
     *
     * @param e             exception
     * @param defaultCode   default code
     * @param defaultDomain default domain
     */
    private ClientsExceptionParser(Throwable e, String defaultCode, String defaultDomain) {
        // -1 is the default status code when nothing is parsed.
        this.statusCode = -1;
        this.e = e;
        this.defaultCode = defaultCode;
        this.defaultDomain = defaultDomain;
        parseException();
    }

    /**
     * Parse exception to be generic error response.
     *
     * @param e             exception
     * @param defaultCode   default error code
     * @param defaultDomain default domain
     * @return generic error response
     */
    public static ErrorResponse parseException(Throwable e, String defaultCode, String defaultDomain) {
        // Returns null only when e is null; any non-null exception yields either the parsed body
        // or the fallback.
        return new ClientsExceptionParser(e, defaultCode, defaultDomain)
            .getErrorResponse().orElse(null);
    }

    /**
     * Parse exception
     */
    private void parseException() {
        Throwable cause = e;
        // The walk stops at the first HTTP exception found, so one nested deeper in the chain is
        // never examined.
        while (cause != null) {
            if (cause instanceof WebClientResponseException webClientResponseException) {
                this.statusCode = webClientResponseException.getRawStatusCode();
                String body = webClientResponseException.getResponseBodyAsString();
                this.errorResponse = parseErrorResponse(body);
                break;
            } else if (cause instanceof HttpException httpException) {
                    this.statusCode = httpException.code();
                    // A missing response or error body leaves errorResponse empty, so the fallback
                    // below applies while statusCode keeps the HTTP code.
                    if (httpException.response() != null && httpException.response().errorBody() != null) {
                        var body = httpException.response().errorBody();
                        try {
                            this.errorResponse = parseErrorResponse(body.string());
                        } catch (IOException ex) {
                            log.error("Cannot read the response body", ex);
                        }
                    }
                    break;
                } else {
                    cause = cause.getCause();
                }
            }
            // Example: a WebClientResponseException with status 503 and a body that does not parse
            // gives ErrorResponse.of(503, ...) holding defaultCode, defaultDomain and the message
            // of e itself, not of the cause.
            if (errorResponse.isEmpty() && e != null) {
                errorResponse = Optional.of(ErrorResponse.of(statusCode,
                    ErrorDetail.of(defaultCode, e.getMessage(), LogHelper.getCause(e), defaultDomain)));
            }
        }

    /**
     * Parse error response from error body
     *
     * @param body error body
     * @return error response
     */
    private Optional<ErrorResponse> parseErrorResponse(String body) {
        Optional<ErrorResponse> result = Optional.empty();
        try {
            ErrorResponse response = JsonUtil.fromJson(body, ErrorResponse.class);
            // A body that parses but has no errors entries counts as unusable, which leads the
            // caller to the fallback.
            if (response != null && response.getErrors() != null && response.getErrors().size() > 0) {
                result = Optional.of(response);
            }
        } catch (Exception ex) {
            log.error("Cannot parse the response: {}", body, ex);
        }
        return result;
    }
}
