package com.vmware.horizon.restapi.manager.media.sync.bulk;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Result of one operation of a bulk sync request, in the order of the request: the method that
 * was applied and the HTTP status it ended with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SyncResponseOperation {

   @JsonProperty("method")
   private HttpMethod httpMethod;

   @JsonProperty("status")
   private Status status;

   private SyncResponseOperation() {
   }

   public SyncResponseOperation(HttpMethod httpMethod, Status status) {
      this.httpMethod = httpMethod;
      this.status = status;
   }

   public HttpMethod getHttpMethod() {
      return httpMethod;
   }

   public Status getStatus() {
      return status;
   }

   /**
    * HTTP status code of the operation and its description (the reason of a failure).
    */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class Status {
      private int code;
      private String description;

      private Status() {
      }

      public Status(int code, String description) {
         this.code = code;
         this.description = description;
      }

      public int getCode() {
         return code;
      }

      public String getDescription() {
         return description;
      }
   }
}
