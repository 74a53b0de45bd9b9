/*
 * Per-user view of one entitlement: the user auth data id, catalog item, user, activation policy
 * and current activation state, plus per-device activation data and approval details. The identity
 * fields are final, while the state and approval fields are protected and non-final but have no
 * setters, so only subclasses such as EntitlementTO could change them. Equality and hashing go
 * over every field by reflection, including the device map.
 */
package com.vmware.horizon.entitlement.model;

import com.vmware.horizon.common.api.components.entitlements.DeviceState;

import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class EntitlementSummaryTO {

   /**
    * This field is private, unlike the others, so subclasses can read it only through
    * getUserAuthDataId.
    */
   private final Integer userAuthDataId;
   protected final UUID catalogItemId;
   protected final String userId;
   protected final ActivationPolicy activationPolicy;
   protected ActivationState activationState;
   protected Boolean perDeviceActivationRequired;
   /**
    * The map is stored as passed and not copied, so later changes by the caller also change this
    * summary's equality and hash code.
    */
   protected Map<String, DeviceState> deviceActivations;
   protected Boolean isApprovalRequired;
   protected String approvalMessage;
   
   public EntitlementSummaryTO(Integer userAuthDataId, UUID catalogItemId, String userId, ActivationPolicy activationPolicy, ActivationState activationState, Boolean perDeviceActivationRequired, Map<String, DeviceState> deviceActivations, Boolean isApprovalRequired, String approvalMessage) {
      this.userAuthDataId = userAuthDataId;
      this.catalogItemId = catalogItemId;
      this.userId = userId;
      this.activationPolicy = activationPolicy;
      this.activationState = activationState;
      this.perDeviceActivationRequired = perDeviceActivationRequired;
      this.deviceActivations = deviceActivations;
      this.isApprovalRequired = isApprovalRequired;
      this.approvalMessage = approvalMessage;
   }

   public Integer getUserAuthDataId() {
      return userAuthDataId;
   }

   public UUID getCatalogItemId() {
      return catalogItemId;
   }

   public String getUserId() {
      return userId;
   }

   public ActivationPolicy getActivationPolicy() {
      return activationPolicy;
   }

   public ActivationState getActivationState() {
      return activationState;
   }

   public Boolean isPerDeviceActivationRequired() {
      return perDeviceActivationRequired;
   }
   
   public Map<String, DeviceState> getDeviceActivations() {
      return deviceActivations;
   }
   
   public Boolean isApprovalRequired() {
      return isApprovalRequired;
   }
   
   public String getApprovalMessage() {
      return approvalMessage;
   }

   @Override
   public int hashCode() {
      return HashCodeBuilder.reflectionHashCode(this);
   }

   @Override
   public boolean equals(Object obj) {
      return EqualsBuilder.reflectionEquals(this, obj);
   }
}
