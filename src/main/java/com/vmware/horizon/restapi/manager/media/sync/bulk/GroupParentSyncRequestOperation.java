package com.vmware.horizon.restapi.manager.media.sync.bulk;

import com.vmware.horizon.restapi.manager.media.sync.entity.SyncGroupParent;

/**
 * A sync operation which creates, updates or deletes a group parent.
 *
 */
public class GroupParentSyncRequestOperation extends SyncRequestOperation<SyncGroupParent> {

   /**
    * Never called directly. It is kept only for reflective creation.
    */
   @SuppressWarnings("unused")
   private GroupParentSyncRequestOperation() {
      super();
   }

   /**
    * The HTTP method selects the kind of operation. Both arguments go to the parent unchanged.
    */
   public GroupParentSyncRequestOperation(HttpMethod httpMethod, SyncGroupParent syncableEntity) {
      super(httpMethod, syncableEntity);
   }

}
