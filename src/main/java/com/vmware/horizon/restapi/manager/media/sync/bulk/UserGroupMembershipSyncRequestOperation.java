/*
 * Pairs an HTTP method with a user-group membership entity as one operation of a bulk sync
 * request, passing both straight to the generic base class.
 */
package com.vmware.horizon.restapi.manager.media.sync.bulk;

import com.vmware.horizon.restapi.manager.media.sync.entity.SyncUserGroupMembership;

/**
 * A sync operation which creates, updates or deletes a UserGroupMembership.
 *
 */
public class UserGroupMembershipSyncRequestOperation extends SyncRequestOperation<SyncUserGroupMembership> {

   @SuppressWarnings("unused")
   private UserGroupMembershipSyncRequestOperation() {
      super();
   }

   public UserGroupMembershipSyncRequestOperation(HttpMethod httpMethod, SyncUserGroupMembership syncableEntity) {
      super(httpMethod, syncableEntity);
   }

}
