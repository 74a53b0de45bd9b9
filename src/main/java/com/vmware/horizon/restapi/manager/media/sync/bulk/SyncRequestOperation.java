package com.vmware.horizon.restapi.manager.media.sync.bulk;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.restapi.manager.media.sync.entity.SyncableEntity;

/**
 * One operation of a bulk sync request: the HTTP method to apply and the entity it applies to. In
 * JSON the method appears as "method" and the entity as "data".
 *
 * @param <T> the type of the synced entity
 */
public abstract class SyncRequestOperation<T extends SyncableEntity> {

   @JsonProperty("method")
   private HttpMethod httpMethod;

   @JsonProperty("data")
   private T data;

   protected SyncRequestOperation() {
   }

   protected SyncRequestOperation(HttpMethod httpMethod, T data) {
      this.httpMethod = httpMethod;
      this.data = data;
   }

   public HttpMethod getHttpMethod() {
      return httpMethod;
   }

   public T getData() {
      return data;
   }
}
