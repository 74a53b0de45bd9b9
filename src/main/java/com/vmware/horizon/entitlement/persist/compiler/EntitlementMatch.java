package com.vmware.horizon.entitlement.persist.compiler;

import com.vmware.horizon.common.api.components.entitlements.ActivationPolicy;

/**
 * This class contains CPOD entitlement information.  Namely for a
 * specific CPOD UserId, what is the activation policy
 */
public class EntitlementMatch {
   /**
    * Both fields are final and set only in the constructor. activationPolicy is stored as given,
    * with no null check.
    */
   final int userId;
   final ActivationPolicy activationPolicy;

   /**
    * Create a new instance using the user id and the activation
    * policy.
    *
    * @param userId the CPOD UserId
    * @param activationPolicy the activation policy.
    */
   public EntitlementMatch(int userId, ActivationPolicy activationPolicy) {
      this.userId = userId;
      this.activationPolicy = activationPolicy;
   }

   public int getUserId() {
      return userId;
   }

   public ActivationPolicy getActivationPolicy() {
      return activationPolicy;
   }
}
