/*
 * Rewrites a rule tree by passing it through RemoveSubQueryVisitor and returning whatever tree
 * that visitor produces.
 */
package com.vmware.horizon.datastore.impl.userRuleCompiler;

import com.vmware.horizon.common.api.datastore.userRuleCompiler.UserRuleBase;

public class UserRuleOptimizer
{
    public UserRuleOptimizer()
    {
    }

    public UserRuleBase optimize(UserRuleBase rules)
    {
        RemoveSubQueryVisitor visitor = new RemoveSubQueryVisitor();
        return visitor.process(rules);
    }
}
