package com.vmware.horizon.restapi.manager.media.sync.entity;

/**
 * A user as sent by a photo sync: the user's attributes and the image bytes (base64 in JSON).
 */
public class PhotoSyncUser extends SyncUser {

   private byte[] imageData;

   public byte[] getImageData() {
      return imageData;
   }

   public void setImageData(byte[] imageData) {
      this.imageData = imageData;
   }
}
