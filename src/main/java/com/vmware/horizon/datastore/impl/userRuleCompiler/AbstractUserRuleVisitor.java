/*
 * Walks a user rule tree and rebuilds it: composite and sub query nodes are recursed into, and
 * leaf rules are returned as is. Subclasses override single process overloads to rewrite nodes.
 * The dispatcher and the composite and sub query handlers all call process on this object, so
 * overrides take effect at every depth. A null result means a node was removed; a composite drops
 * it, and a sub query passes it up.
 */
package com.vmware.horizon.datastore.impl.userRuleCompiler;

import com.google.common.base.Preconditions;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.CompositeRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.EmptyRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.SubQueryRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UniversalRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UserAttributeRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UserIdListRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UserRuleBase;

import java.util.ArrayList;

/**
 *  Base visitor class which simply returns what was sent in.
 */
public class AbstractUserRuleVisitor implements UserRuleVisitor {
    /**
     * Dispatches by runtime type in the listed order. Any other rule type fails with
     * IllegalArgumentException from checkArgument, so the closing return null is never reached.
     */
    @Override public UserRuleBase process(UserRuleBase rule) {
        if (rule instanceof CompositeRule) {
            return process((CompositeRule) rule);
        } else if (rule instanceof SubQueryRule) {
            return process((SubQueryRule) rule);
        } else if (rule instanceof UserAttributeRule) {
            return process((UserAttributeRule) rule);
        } else if (rule instanceof UserIdListRule) {
            return process((UserIdListRule) rule);
        } else if (rule instanceof EmptyRule) {
            return process((EmptyRule) rule);
        } else if (rule instanceof UniversalRule) {
            return process((UniversalRule) rule);
        } else {
            Preconditions.checkArgument(false, "Illegal UserRule type");
        }
        return null;
    }

    @Override public UserRuleBase process(CompositeRule rule) {
        // Children are always reprocessed into a new list, so the result is a fresh CompositeRule
        // even when nothing changed.
        ArrayList<UserRuleBase> childRules = new ArrayList<UserRuleBase>(rule.getChildren().size());

        for (UserRuleBase currRule : rule.getChildren()) {
            UserRuleBase convertedRule = process(currRule);
            if (convertedRule != null) {
                childRules.add(convertedRule);
            }
        }
        // If every child was removed, the composite is removed too: an AND whose two children both
        // return null yields null rather than an empty composite.
        if (childRules.isEmpty()) {
            return null;
        }
        return new CompositeRule(rule.getOperation(), childRules, rule.getMetadata());
    }

    @Override public UserRuleBase process(SubQueryRule rule) {
        // If the inner query is removed, the whole sub query is removed.
        UserRuleBase transformedRule = process((UserRuleBase) rule.getQuery());
        if (transformedRule == null) {
            return transformedRule;
        }

        return new SubQueryRule(rule.getOperation(), transformedRule, rule.getMetadata());
    }

    @Override public UserRuleBase process(UserAttributeRule rule) {
        return rule;
    }

    @Override public UserRuleBase process(UserIdListRule rule) {
        return rule;
    }

    @Override public UserRuleBase process(EmptyRule rule) {
        return rule;
    }

    @Override public UserRuleBase process(UniversalRule rule) {
        return rule;
    }
}
