package com.vmware.horizon.entitlement.model;

/**
 * What the connector got back when it passed on a {@link ConnectorCalloutRequestTO}: the HTTP
 * status of the callout and the body of its answer.
 */
public class ConnectorCalloutResponseTO {
   private int statusCode;
   private String responseBody;

   public ConnectorCalloutResponseTO() {
   }

   public ConnectorCalloutResponseTO(int statusCode, String responseBody) {
      this.statusCode = statusCode;
      this.responseBody = responseBody;
   }

   public int getStatusCode() {
      return statusCode;
   }

   public void setStatusCode(int statusCode) {
      this.statusCode = statusCode;
   }

   public String getResponseBody() {
      return responseBody;
   }

   public void setResponseBody(String responseBody) {
      this.responseBody = responseBody;
   }
}
