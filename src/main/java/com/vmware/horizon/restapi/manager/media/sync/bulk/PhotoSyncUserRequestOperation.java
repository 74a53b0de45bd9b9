package com.vmware.horizon.restapi.manager.media.sync.bulk;

import com.vmware.horizon.restapi.manager.media.sync.entity.PhotoSyncUser;

/**
 * A sync operation which updates the photo of a user.
 */
public class PhotoSyncUserRequestOperation extends SyncRequestOperation<PhotoSyncUser> {

   @SuppressWarnings("unused")
   private PhotoSyncUserRequestOperation() {
      super();
   }

   public PhotoSyncUserRequestOperation(HttpMethod httpMethod, PhotoSyncUser photoSyncUser) {
      super(httpMethod, photoSyncUser);
   }
}
