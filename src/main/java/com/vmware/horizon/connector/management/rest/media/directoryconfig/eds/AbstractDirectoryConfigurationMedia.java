/*
 * Adds a photo sync profile URI to the enterprise-service media base; the setter stores it as a
 * link under REL_PHOTO_SYNC_PROFILE, and the getter, hidden from JSON, reads that link back.
 */
package com.vmware.horizon.connector.management.rest.media.directoryconfig.eds;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;

public abstract class AbstractDirectoryConfigurationMedia extends AbstractEnterpriseServiceMedia {

   public static final String REL_PHOTO_SYNC_PROFILE = "hw-dir-photo-sync-profile";

   @JsonIgnore
   public URI getPhotoSyncProfileUri() {
      return getUri(REL_PHOTO_SYNC_PROFILE);
   }

   public void setPhotoSyncProfileUri(URI photoProfileUri) {
      addLink(REL_PHOTO_SYNC_PROFILE, new Link(photoProfileUri));
   }
}
