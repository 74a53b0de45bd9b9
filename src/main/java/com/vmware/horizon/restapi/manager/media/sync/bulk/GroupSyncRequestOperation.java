package com.vmware.horizon.restapi.manager.media.sync.bulk;

import com.vmware.horizon.restapi.manager.media.sync.entity.SyncGroup;

/**
 * A sync operation which creates, updates or deletes a Group.
 *
 */
public class GroupSyncRequestOperation extends SyncRequestOperation<SyncGroup> {

   /**
    * Never called directly. It is kept only for reflective creation.
    */
   @SuppressWarnings("unused")
   private GroupSyncRequestOperation() {
      super();
   }

   /**
    * Both arguments go to the parent unchanged.
    */
   public GroupSyncRequestOperation(HttpMethod httpMethod, SyncGroup syncGroup) {
      super(httpMethod, syncGroup);
   }

}
