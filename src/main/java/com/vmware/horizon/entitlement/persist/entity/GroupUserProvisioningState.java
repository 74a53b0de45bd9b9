/*
 * Read-only holder pairing a user's UUID and first and last name with a resource id, a status
 * string and an optional failure cause. The public constructor is the only code that sets the
 * fields, and the getters return them unchanged. The status is free text, so nothing here checks
 * it against any set of values.
 */
package com.vmware.horizon.entitlement.persist.entity;

import com.vmware.horizon.entitlement.model.ProvisioningFailureCause;

import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.hibernate.annotations.Type;

public class GroupUserProvisioningState
{
   private UUID  userUuid;
   private String  userFirstName;
   private String  userLastName;
   private UUID resourceId;
   private String status;

   @Type(type="com.vmware.horizon.datastore.impl.dataTypes.ProvisioningFailureCauseType")
   private ProvisioningFailureCause causeOfFailure;

   @SuppressWarnings("unused")
   private GroupUserProvisioningState()
   {

   }

   /**
    * Argument order differs from field order: resourceId comes second, before the names, and both
    * UUIDs share a type, so swapping them still compiles.
    */
   public GroupUserProvisioningState(@Nonnull UUID userUuid, @Nonnull UUID resourceId, @Nonnull String userFirstName,
         @Nonnull String userLastName, @Nonnull String status,
         @Nullable ProvisioningFailureCause causeOfFailure)
   {
      this.userUuid = userUuid;
      this.userFirstName = userFirstName;
      this.userLastName = userLastName;
      this.resourceId = resourceId;
      this.status = status;
      this.causeOfFailure = causeOfFailure;
   }

   public @Nonnull UUID getUserUuid() { return userUuid;}

   public @Nonnull String getUserFirstName() { return userFirstName; }

   public @Nonnull String getUserLastName() { return userLastName; }

   public @Nonnull UUID getResourceId() { return resourceId; }

   public @Nonnull String getStatus() { return status; }

   /**
    * Null when no failure cause was supplied.
    */
   public @Nullable ProvisioningFailureCause getCauseOfFailure() { return causeOfFailure; }

}
