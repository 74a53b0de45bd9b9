/*
 * Carries the per-operation results of a bulk sync as one response media type. It keeps the list
 * reference passed to the constructor and returns it unchanged.
 */
package com.vmware.horizon.restapi.manager.media.sync.bulk;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.List;

/**
 * Media type for SM sync.
 *
 */
public class BulkSyncResponse extends AbstractMediaType {
   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.bulk.sync.response+json";

   private List<SyncResponseOperation> operations;

   /**
    * This no-arg form leaves operations null.
    */
   private BulkSyncResponse() {
      super();
   }

   public BulkSyncResponse(List<SyncResponseOperation> syncOperationResponses) {
      this.operations = syncOperationResponses;
   }

   public List<SyncResponseOperation> getOperations() {
      return operations;
   }
}
