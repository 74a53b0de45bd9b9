package com.vmware.horizon.client.rest.Exception;

/**
 * Exception carrying the raw response data of a failed protocol exchange.
 */
public class ProtocolResponseException extends Exception {
  private String rawResponseData;

  public ProtocolResponseException(String msg, String rawResponseData) {
    super(msg);
    // Stored as given, possibly null; ApiException tries to parse it as JSON with body and code
    // fields.
    this.rawResponseData = rawResponseData;
  }

  public String getRawResponseData() {
    return this.rawResponseData;
  }
}
