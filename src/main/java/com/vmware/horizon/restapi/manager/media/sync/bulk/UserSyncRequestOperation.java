package com.vmware.horizon.restapi.manager.media.sync.bulk;

import com.vmware.horizon.restapi.manager.media.sync.entity.SyncUser;

/**
 * A sync operation which creates, updates or deletes users.
 *
 */
public class UserSyncRequestOperation extends SyncRequestOperation<SyncUser> {

   /**
    * Never called directly. It is kept only for reflective creation.
    */
   @SuppressWarnings("unused")
   private UserSyncRequestOperation() {
      super();
   }

   /**
    * Both arguments go to the parent unchanged.
    */
   public UserSyncRequestOperation(HttpMethod httpMethod, SyncUser syncUser) {
      super(httpMethod, syncUser);
   }

}
