/*
 * Stores one entitlement per organization and resource: an entitlement definition string plus an
 * approval policy and a device-activation policy. It also keeps previous copies of the definition
 * and of both policies, and both policy pairs start at None. isApprovalPoliciesChanged compares
 * each current policy with its previous copy. The setters for the previous values are deprecated
 * and marked visible for testing, so in normal code only their getters are meant to be used.
 */
package com.vmware.horizon.entitlement.persist.entity;

import com.google.common.annotations.VisibleForTesting;
import com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecordBase;
import com.vmware.horizon.common.api.components.entitlements.ApprovalPolicy;
import com.vmware.horizon.common.api.components.entitlements.DeviceActivationPolicy;
import com.vmware.horizon.datastore.impl.model.OrgAndResourceAware;
import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;
import javax.persistence.Transient;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Type;

@Entity
@SequenceGenerator(name="idgen",sequenceName="AppEntitlement_id_seq")
@Cache(usage = CacheConcurrencyStrategy.NONE)
public class AppEntitlement extends TimeStampedRecordBase implements OrgAndResourceAware
{
   /**
    * Fixed serialization id, so serialized instances stay compatible while the class shape is
    * unchanged.
    */
   private static final long serialVersionUID = 7537139250246545542L;

   private @Nonnull Integer orgId;
   private @Nonnull UUID resourceUuid;
   private @Nonnull String entitlementDefinition;

   /**
    * Defaults to None so a freshly built entity never holds a null policy.
    */
   @Type(type="com.vmware.horizon.datastore.impl.dataTypes.ApprovalPolicyType")
   private @Nonnull ApprovalPolicy approvalPolicy = ApprovalPolicy.None;

   @Type(type="com.vmware.horizon.datastore.impl.dataTypes.DeviceActivationPolicyType")
   private @Nonnull DeviceActivationPolicy deviceActivationPolicy = DeviceActivationPolicy.None;

   /**
    * The only previous value with no default; it stays null until set.
    */
   private @Nullable String previousDefinition;
   /**
    * Defaults to None like the current policy, so a new entity with default policies reports no
    * change.
    */
   @Type(type="com.vmware.horizon.datastore.impl.dataTypes.ApprovalPolicyType")
   private @Nonnull ApprovalPolicy previousApprovalPolicy = ApprovalPolicy.None;

   @Type(type="com.vmware.horizon.datastore.impl.dataTypes.DeviceActivationPolicyType")
   private @Nonnull DeviceActivationPolicy previousDeviceActivationPolicy = DeviceActivationPolicy.None;


   /**
    * No-arg constructor required by JPA to instantiate the entity; orgId, resourceUuid and
    * entitlementDefinition stay null here.
    */
   public AppEntitlement()
   {
   }

   /**
    * The int orgId is autoboxed into the Integer field; both policies keep their None defaults.
    */
   public AppEntitlement(int orgId, UUID resourceUuid, String entitlementDefinition)
   {
      this.orgId = orgId;
      this.resourceUuid = resourceUuid;
      this.entitlementDefinition = entitlementDefinition;
   }

   @OrganizationId
   public Integer getOrgId()
   {
      return orgId;
   }

   public void setOrgId(Integer orgId)
   {
      this.orgId = orgId;
   }

   /**
    * The annotation names an entity class by a fully qualified string, so renaming that class is
    * not caught by the compiler.
    */
   @ObjectName("com.norrolio.saas.persist.ds.hibernate.entity.ResourceDb")
   public UUID getResourceUuid()
   {
      return resourceUuid;
   }

   public void setResourceUuid(UUID resourceUuid)
   {
      this.resourceUuid = resourceUuid;
   }

   public @Nonnull String getEntitlementDefinition()
   {
      return entitlementDefinition;
   }

   public void setEntitlementDefinition(@Nonnull String entitlementDefinition)
   {
      this.entitlementDefinition = entitlementDefinition;
   }

   public @Nonnull ApprovalPolicy getApprovalPolicy()
   {
      return approvalPolicy;
   }

   public void setApprovalPolicy(@Nonnull ApprovalPolicy approvalPolicy)
   {
      this.approvalPolicy = approvalPolicy;
   }

   public @Nonnull DeviceActivationPolicy getDeviceActivationPolicy()
   {
      return deviceActivationPolicy;
   }

   public void setDeviceActivationPolicy(final @Nonnull DeviceActivationPolicy deviceActivationPolicy)
   {
      this.deviceActivationPolicy = deviceActivationPolicy;
   }

   /**
    * The three previous-value getters carry SuppressAudit, unlike the getters for the current
    * values.
    */
   @SuppressAudit
   public @Nonnull ApprovalPolicy getPreviousApprovalPolicy()
   {
      return previousApprovalPolicy;
   }

   @VisibleForTesting
   @Deprecated
   public void setPreviousApprovalPolicy(final ApprovalPolicy previousApprovalPolicy)
   {
      this.previousApprovalPolicy = previousApprovalPolicy;
   }

   @SuppressAudit
   public @Nonnull DeviceActivationPolicy getPreviousDeviceActivationPolicy()
   {
      return previousDeviceActivationPolicy;
   }

   @VisibleForTesting
   @Deprecated
   public void setPreviousDeviceActivationPolicy(final DeviceActivationPolicy deviceActivationPolicy)
   {
      this.previousDeviceActivationPolicy = deviceActivationPolicy;
   }

   @SuppressAudit
   public @Nullable String getPreviousDefinition()
   {
      return previousDefinition;
   }

   @VisibleForTesting
   @Deprecated
   public void setPreviousDefinition(final String previousDefinition)
   {
      this.previousDefinition = previousDefinition;
   }

   @Transient
   public boolean isApprovalPoliciesChanged()
   {
      return this.approvalPolicy != this.previousApprovalPolicy
            || this.deviceActivationPolicy != this.previousDeviceActivationPolicy;
   }

   @SuppressWarnings("unused")
   @Transient
   public Integer getObjectId()
   {
      return this.getId();
   }
}
