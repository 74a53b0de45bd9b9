/*
 * Stores one user's authorization record for a resource within an organization. The record holds
 * the activation state, a resource preference, a provisioning timestamp, an approval request id,
 * per-device approval states keyed by id, and approval notes. Hibernate's dynamic insert and
 * update options mean the generated SQL lists only the columns that need writing. Three
 * constructors cover the full field set, a short form that starts activated, and a form seeded
 * from another record that starts not activated.
 */
package com.vmware.horizon.entitlement.persist.entity;

import com.google.common.annotations.VisibleForTesting;
import com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecordBase;
import com.vmware.horizon.common.api.components.entitlements.ActivationState;
import com.vmware.horizon.common.api.components.entitlements.ApprovalNotes;
import com.vmware.horizon.common.api.components.entitlements.DeviceState;
import com.vmware.horizon.common.api.components.entitlements.ResourcePref;
import com.vmware.horizon.datastore.impl.model.UserAndResourceAware;
import com.vmware.vidm.audit.annotations.Auditable;
import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;

/**
 * The auditForObject string names the getidUser getter by text, so renaming that method means
 * updating this string too.
 */
@Auditable(auditForObject="User.getidUser")
@Entity
@org.hibernate.annotations.Entity(
        dynamicInsert=true,
        dynamicUpdate=true
)
@SequenceGenerator(name="idgen",sequenceName="UserAuthData_id_seq")
public class UserAuthData extends TimeStampedRecordBase implements UserAndResourceAware
{
   private static final long serialVersionUID = 6734940427558184027L;

   private Integer idUser;
   @Transient private Integer idUserAuthDataStatus;

   @Type(type="com.vmware.horizon.datastore.impl.dataTypes.ResourcePrefType" )
   private  ResourcePref resourcePref;
   private UUID resourceUuid;
   @Type(type="com.vmware.horizon.datastore.impl.dataTypes.ActivationStateType" )
   private ActivationState activationState;
   private Long provisionTimeStamp;
   private String approvalRequestId;

   @Type(type="com.vmware.horizon.datastore.impl.dataTypes.DeviceStateType")
   private @Nonnull Map<String, DeviceState> deviceApprovalsById = Collections.<String, DeviceState>emptyMap();

   @Type(type="com.vmware.horizon.datastore.impl.dataTypes.ApprovalNotesType")
   private @Nonnull ApprovalNotes approvalNotes = new ApprovalNotes(null, Collections.emptyMap());

   /**
    * Primitive int, so it reads 0 rather than null after the no-arg constructor, and getOrgId
    * boxes it into a never-null Integer.
    */
   private int orgId;

   public UserAuthData()
   {}

   /**
    * The id goes to the base constructor, and createdDate, an inherited field, is assigned
    * directly.
    */
   public UserAuthData(Integer id, int orgId, Integer idUser, String strData, Timestamp createdDate, UUID resourceUuid, ActivationState activationState, ResourcePref resourcePref)
   {
      super(id);
      this.orgId = orgId;
      this.idUser = idUser;
      this.createdDate = createdDate;
      this.activationState = activationState;
      this.resourcePref = resourcePref;
      this.resourceUuid = resourceUuid;
   }

   /**
    * Short form: null id, null createdDate and resource preference, and activation set to
    * activated.
    */
   public UserAuthData(int orgId, UUID resourceUuid, Integer idUser)
   {
      this(null, orgId, idUser, "", null, resourceUuid, ActivationState.activated, null);
   }

   /**
    * Copies org, user, resource preference and resource UUID from uad but resets activation to
    * notActivated. Id, timestamps, approval request id and provision timestamp stay unset, and
    * device approvals and notes keep their defaults; a null uad throws NullPointerException.
    */
   public UserAuthData(UserAuthData uad){
      this.orgId = uad.getOrgId();
      this.idUser = uad.getidUser();
      this.activationState = ActivationState.notActivated;
      this.resourcePref = uad.getResourcePref();
      this.resourceUuid = uad.getResourceUuid();
   }

   @ObjectName("com.norrolio.saas.persist.ds.hibernate.entity.Users")
   public Integer getidUser()
   {
      return idUser;
   }

   @Transient
   public Integer getUserId(){ return this.getidUser();}

   public void setidUser(Integer value)
   {
      this.idUser = value;
   }


   public ActivationState getActivationState()
   {
      return activationState;
   }

   public void setActivationState(ActivationState activationState)
   {
      this.activationState = activationState;
   }

   @Nullable @SuppressAudit
   public Long getProvisionTimeStamp()
   {
      return provisionTimeStamp;
   }

   public void setProvisionTimeStamp(Long provisionTimeStamp)
   {
      this.provisionTimeStamp = provisionTimeStamp;
   }

   public @Nullable String getApprovalRequestId()
   {
      return approvalRequestId;
   }

   public @Nullable void setApprovalRequestId(String approvalRequestId)
   {
      this.approvalRequestId = approvalRequestId;
   }

   @SuppressAudit
   public @Nonnull Map<String, DeviceState> getDeviceApprovalsById()
   {
      return deviceApprovalsById;
   }

   public void setDeviceApprovalsById(@Nonnull Map<String, DeviceState> deviceApprovalsById)
   {
      // Stores the given map by reference, so later changes to it by the caller are reflected in
      // this entity.
      this.deviceApprovalsById = deviceApprovalsById;
   }

   @SuppressAudit
   public @Nonnull ApprovalNotes getApprovalNotes()
   {
      return approvalNotes;
   }

   public void setApprovalNotes(@Nonnull ApprovalNotes approvalNotes)
   {
      this.approvalNotes = approvalNotes;
   }

   @SuppressAudit
   public ResourcePref getResourcePref()
   {
      return resourcePref;
   }

   public void setResourcePref(ResourcePref resourcePref)
   {
      this.resourcePref = resourcePref;
   }

   public void setResourceUuid(UUID resourceUuid)
   {
      this.resourceUuid = resourceUuid;
   }
   public UUID getResourceUuid()
   {
      return this.resourceUuid;
   }

   @SuppressWarnings("unused")
   @Transient
   public Integer getObjectId()
   {
      return this.getId();
   }

   @OrganizationId
   public Integer getOrgId()
   {
      return this.orgId;
   }

   /**
    * Takes a primitive int, so the org id can't be set to null.
    */
   @VisibleForTesting
   public void setOrgId(int orgId)
   {
      this.orgId = orgId;
   }

}
