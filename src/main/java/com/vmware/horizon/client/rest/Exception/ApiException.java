/*
 * Turns any failure into an ApiException. When the cause is a ProtocolResponseException,
 * buildApiException parses its raw response as JSON into ResponseBody using one shared
 * ObjectMapper, and a parsed body supplies the message, body and code. In every other case the
 * message is the raw text or the cause's own message, and body and code stay null and 0.
 */
package com.vmware.horizon.client.rest.Exception;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Preconditions;

import java.io.IOException;

import javax.annotation.Nonnull;

/**
 * Wrapper for the horizon server error responses.
 */
public class ApiException extends Exception {
  private String body = null;
  private int code = 0;

  private static ObjectMapper objectMapper = new ObjectMapper();

  private ApiException(String message, Exception cause) {
    super(message, cause);
  }

  private void setBody(String body) {
    this.body = body;
  }

  private void setCode(int code) {
    this.code = code;
  }

  public String getBody() {
    return this.body;
  }

  public int getCode() {
    return this.code;
  }

  public static ApiException buildApiException(@Nonnull Exception cause) {
    Preconditions.
      checkNotNull(cause, "ApiException is a wrapper exception--it requires a non-null cause.");
    String message = null;
    ResponseBody response = null;
    if (cause instanceof  ProtocolResponseException) {
      String rawResponse = ((ProtocolResponseException)cause).getRawResponseData();
      try {
        // For example, raw text {"body":"Not found","code":404} gives the message "Not found" and
        // the code 404.
        response = objectMapper.readValue(rawResponse, ResponseBody.class);
        message = response.getBody();
      } catch (IOException | IllegalArgumentException ioe) {
        message = rawResponse;
      }
    } else {
      message = cause.getMessage();
    }
    ApiException ae = new ApiException(message, cause);
    if (response != null) {
      ae.setBody(response.getBody());
      ae.setCode(response.getCode());
    }
    return ae;
  }

  static class ResponseBody {
    private String body;
    private int code;
    public String getBody() {
      return this.body;
    }
    public int getCode() {
      return this.code;
    }
    public void setBody(String body) {
      this.body = body;
    }
    public void setCode(int code) {
      this.code = code;
    }
  }
}
