/*
 * Holds a group's UUID and numeric id together with a resource id kept as a String; all three are
 * set once in the constructor and only getters follow.
 */
package com.vmware.horizon.entitlement.persist.entity;

import java.util.UUID;

import javax.annotation.Nonnull;

public class GroupProvisionErrorState
{
   private UUID groupUuid;
   /**
    * Kept as a String, unlike the UUID resource fields elsewhere, so comparisons against UUID
    * values need conversion.
    */
   private String resourceUuid;
   private Integer groupId;

   public GroupProvisionErrorState(@Nonnull UUID groupUuid,  @Nonnull String resourceUuid, @Nonnull Integer groupId)
   {
      this.groupUuid = groupUuid;
      this.resourceUuid = resourceUuid;
      this.groupId = groupId;

   }

   public UUID getGroupUuid() { return groupUuid; }

   public Integer getGroupId() { return groupId; }

   public String getResourceUuid() { return resourceUuid; }
}
