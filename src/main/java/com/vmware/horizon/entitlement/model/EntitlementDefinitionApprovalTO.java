/*
 * Read-only pair of an approval policy and a device activation policy, set once through the public
 * constructor; the private no-argument constructor leaves both null.
 */
package com.vmware.horizon.entitlement.model;

import com.vmware.horizon.common.api.components.entitlements.ApprovalPolicy;
import com.vmware.horizon.common.api.components.entitlements.DeviceActivationPolicy;

public class EntitlementDefinitionApprovalTO {

   private ApprovalPolicy approvalPolicy;
   private DeviceActivationPolicy deviceActivationPolicy;

   private EntitlementDefinitionApprovalTO() {
   }

   public EntitlementDefinitionApprovalTO(ApprovalPolicy approvalPolicy, DeviceActivationPolicy deviceActivationPolicy) {
      this.approvalPolicy = approvalPolicy;
      this.deviceActivationPolicy = deviceActivationPolicy;
   }

   public ApprovalPolicy getApprovalPolicy() {
      return approvalPolicy;
   }

   public DeviceActivationPolicy getDeviceActivationPolicy() {
      return deviceActivationPolicy;
   }
}
