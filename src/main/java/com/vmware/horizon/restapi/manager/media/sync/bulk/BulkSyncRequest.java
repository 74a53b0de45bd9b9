/*
 * Carries a list of sync request operations as one bulk request media type. The list reference is
 * stored and returned as given, without copying.
 */
package com.vmware.horizon.restapi.manager.media.sync.bulk;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.List;

/**
 * Media type for SM sync.
 *
 */
public class BulkSyncRequest extends AbstractMediaType {
   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.bulk.sync.request+json";

   private List<SyncRequestOperation> operations;

   /**
    * The warning is suppressed because no code here calls this constructor.
    */
   @SuppressWarnings("unused")
   private BulkSyncRequest() {
      super();
   }

   public BulkSyncRequest(List<SyncRequestOperation> operations) {
      this.operations = operations;
   }

   public List<SyncRequestOperation> getOperations() {
      return operations;
   }
}
