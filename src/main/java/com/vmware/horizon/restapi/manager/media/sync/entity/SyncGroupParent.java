/*
 * Sync entity for one link from a group to a parent group, held as the two external ids.
 */
package com.vmware.horizon.restapi.manager.media.sync.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SyncGroupParent implements SyncableEntity {

   private String groupExternalId;
   private String parentExternalId;

   public SyncGroupParent(String groupExternalId, String parentExternalId) {
      this.groupExternalId = groupExternalId;
      this.parentExternalId = parentExternalId;
   }

   /**
    * Private no-argument constructor for reflection-based object creation; code in other classes
    * must use the two-id constructor.
    */
   private SyncGroupParent() {
   }

   public String getGroupExternalId() {
      return groupExternalId;
   }

   public void setGroupExternalId(String groupExternalId) {
      this.groupExternalId = groupExternalId;
   }

   public void setParentExternalId(String parentExternalId) {
      this.parentExternalId = parentExternalId;
   }

   public String getParentExternalId() {
      return this.parentExternalId;
   }

   @Override
   @JsonIgnore
   public String getId() {
      // For group "g1" and parent "p1" the id is "SyncGroupParentg1-p1"; the dash keeps the two
      // ids apart in the key.
      return this.getClass().getSimpleName() + this.groupExternalId + "-"
         + this.parentExternalId;
   }
}
