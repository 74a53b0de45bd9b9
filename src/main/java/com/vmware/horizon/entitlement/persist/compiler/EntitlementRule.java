package com.vmware.horizon.entitlement.persist.compiler;

import com.vmware.horizon.common.api.components.entitlements.ActivationPolicy;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UserRuleBase;

/**
 * This class represents a single rule for a particular
 * activation policy.
 * <p/>
 * It is immutable.
 */
public class EntitlementRule {
   /**
    * Neither argument is checked for null. The compiler later calls getPolicy().getIntValue(), so
    * a null policy fails only when the query is built.
    */
   final ActivationPolicy policy;
   final UserRuleBase userRule;

   /**
    * Create a new entitlement rule using the specified
    * activation policy and the corresponding user rule.
    *
    * @param policy the activation policy
    * @param userRule the user rule
    */
   public EntitlementRule(ActivationPolicy policy, UserRuleBase userRule) {
      this.policy = policy;
      this.userRule = userRule;
   }

   public ActivationPolicy getPolicy() {
      return policy;
   }

   public UserRuleBase getUserRule() {
      return userRule;
   }
}
