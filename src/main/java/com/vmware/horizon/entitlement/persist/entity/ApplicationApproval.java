/*
 * Stores one approval request and its outcome for a user, a resource and an organization. The
 * record holds a request id, a callout operation, an optional response time, a three-state
 * approved flag, notes, a message and a user device id. Three Guava Function constants pull out
 * the user id, resource UUID or request id, so collections of approvals can be transformed or
 * indexed by those keys. aRequestId produces a new random request id for callers creating a
 * record.
 */
package com.vmware.horizon.entitlement.persist.entity;

import com.google.common.base.Function;
import com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecordBase;
import com.vmware.horizon.api.v2.activation.CalloutOperation;
import com.vmware.horizon.datastore.impl.model.UserAndResourceAware;
import com.vmware.vidm.audit.annotations.OrganizationId;

import java.util.Date;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;
import javax.persistence.Transient;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Type;

/**
 * Second-level caching is set to NONE, so each load goes through the persistence session rather
 * than a shared cache.
 */
@Entity
@SequenceGenerator(name="idgen",sequenceName="ApplicationApproval_id_seq")
@Cache(usage = CacheConcurrencyStrategy.NONE)
public class ApplicationApproval extends TimeStampedRecordBase implements UserAndResourceAware
{
   /* A constant function to extract the corresponding field. Allows us to refer to these in a type-safe way. */
   public static final Function<ApplicationApproval, Integer> TO_USERID = new Function<ApplicationApproval, Integer>(){
      // Returns null for a null input instead of throwing, so transforming a list such as [a,
      // null] yields [a.userId, null].
      @Override
      public Integer apply(@Nullable ApplicationApproval from)
      {
         return from != null ? from.getUserId() : null;
      }
   };
   /**
    * Same null-tolerant pattern as TO_USERID, yielding the resource UUID or null.
    */
   public static final Function<ApplicationApproval, UUID> TO_RESOURCE_UUID = new Function<ApplicationApproval, UUID>(){
      @Override
      public UUID apply(@Nullable ApplicationApproval from)
      {
         return from != null ? from.getResourceUuid() : null;
      }
   };
   /**
    * Same null-tolerant pattern, yielding the request id; the result can be null for a null
    * approval.
    */
   public static final Function<ApplicationApproval, String> TO_REQUEST_ID = new Function<ApplicationApproval, String>(){
      @Override
      public String apply(@Nullable ApplicationApproval from)
      {
         return from != null ? from.getRequestId() : null;
      }
   };

   /**
    * Fields have no access modifier, so other classes in this package can read and write them
    * without the setters.
    */
   @Nonnull String requestId;

   /**
    * Mapped through a custom Hibernate type rather than a default enum or column mapping.
    */
   @Nonnull @Type(type="com.vmware.horizon.datastore.impl.dataTypes.CalloutOperationType")
   CalloutOperation operation;

   @Nonnull Integer orgId;

   @Nonnull Integer userId;
   @Nonnull UUID resourceUuid;
   /**
    * Nullable, so a record can exist before any response time is recorded.
    */
   @Nullable @Type(type="com.vmware.horizon.datastore.impl.helpers.NonStupidDateType")
   Date responseTime;

   /**
    * Boxed Boolean gives three states: true, false, or null when no value has been set.
    */
   @Nullable Boolean approved;
   @Nullable String notes;
   @Nullable String message;
   @Nullable String userDeviceId;

   /**
    * No-arg constructor required by JPA; every field stays null until set.
    */
   public ApplicationApproval()
   {
   }

   public ApplicationApproval(
         @Nonnull String requestId,
         @Nonnull CalloutOperation operation,
         @Nonnull Integer orgId,
         @Nonnull Integer userId,
         @Nonnull UUID resourceUuid,
         @Nullable Date responseTime,
         @Nullable Boolean approved,
         @Nullable String notes,
         @Nullable String message,
         @Nullable String userDeviceId)
   {
      this.requestId = requestId;
      this.operation = operation;
      this.orgId = orgId;
      this.userId = userId;
      this.resourceUuid = resourceUuid;
      this.responseTime = responseTime;
      this.approved = approved;
      this.notes = notes;
      this.message = message;
      this.userDeviceId = userDeviceId;
   }

   public @Nonnull String getRequestId()
   {
      return requestId;
   }

   public void setRequestId(@Nonnull String requestId)
   {
      this.requestId = requestId;
   }

   public @Nonnull CalloutOperation getOperation()
   {
      return operation;
   }

   public void setOperation(@Nonnull CalloutOperation operation)
   {
      this.operation = operation;
   }

   @OrganizationId
   public @Nonnull Integer getOrgId()
   {
      return orgId;
   }

   public void setOrgId(@Nonnull Integer orgId)
   {
      this.orgId = orgId;
   }

   public @Nonnull Integer getUserId()
   {
      return userId;
   }

   public void setUserId(@Nonnull Integer userId)
   {
      this.userId = userId;
   }

   public @Nonnull UUID getResourceUuid()
   {
      return resourceUuid;
   }

   public void setResourceUuid(@Nonnull UUID resourceUuid)
   {
      this.resourceUuid = resourceUuid;
   }

   public @Nullable Date getResponseTime()
   {
      return responseTime;
   }

   public void setResponseTime(@Nullable Date responseTime)
   {
      this.responseTime = responseTime;
   }

   public @Nullable Boolean getApproved()
   {
      return approved;
   }

   public void setApproved(@Nullable Boolean approved)
   {
      this.approved = approved;
   }

   public @Nullable String getNotes()
   {
      return notes;
   }

   public void setNotes(@Nullable String notes)
   {
      this.notes = notes;
   }

   public @Nullable String getMessage()
   {
      return message;
   }

   public void setMessage(@Nullable String message)
   {
      this.message = message;
   }

   public @Nullable String getUserDeviceId()
   {
      return userDeviceId;
   }

   public void setUserDeviceId(@Nullable String userDeviceId)
   {
      this.userDeviceId = userDeviceId;
   }

   @SuppressWarnings("unused")
   @Transient
   public Integer getObjectId()
   {
      return this.getId();
   }

   /**
    * Each call returns a fresh random UUID in its 36-character hyphenated text form, so separate
    * requests get distinct ids with overwhelming probability.
    */
   public static String aRequestId()
   {
      return String.valueOf(UUID.randomUUID());
   }
}
