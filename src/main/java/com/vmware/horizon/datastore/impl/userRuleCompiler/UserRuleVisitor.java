/*
 * Transforms a rule tree with one process overload per rule type plus one for the base type, each
 * returning the replacement rule. Java picks the overload from the static type, so a UserRuleBase
 * reference reaches process(UserRuleBase), which must route on to the typed overloads itself.
 */
package com.vmware.horizon.datastore.impl.userRuleCompiler;

import com.vmware.horizon.common.api.datastore.userRuleCompiler.CompositeRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.EmptyRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.SubQueryRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UniversalRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UserAttributeRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UserIdListRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UserRuleBase;

public interface UserRuleVisitor
{
    UserRuleBase process(UserRuleBase rule);

    UserRuleBase process(CompositeRule rule);

    UserRuleBase process(SubQueryRule rule);

    UserRuleBase process(UserAttributeRule rule);

    UserRuleBase process(UserIdListRule rule);

    UserRuleBase process(EmptyRule rule);

    UserRuleBase process(UniversalRule rule);
}
