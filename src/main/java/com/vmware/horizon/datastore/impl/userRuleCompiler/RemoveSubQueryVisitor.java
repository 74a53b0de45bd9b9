/*
 * Flattens a rule tree by replacing each sub query with its processed inner rule. Everything under
 * an odd number of isNotIn sub queries is inverted. The negative flag is the shared state: it is
 * set while visiting the inside of an isNotIn and restored afterwards. While it is set, the
 * overrides below flip connectives and operations and swap the empty and universal rules.
 */
package com.vmware.horizon.datastore.impl.userRuleCompiler;

import com.vmware.horizon.common.api.datastore.userRuleCompiler.CompositeRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.EmptyRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.SubQueryOperations;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.SubQueryRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UniversalRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UserAttributeRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UserIdListRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UserRuleBase;

/**
 * This class removes SubQueryRules from a rule tree, replacing each one with its inner query.
 * Rules inside an isNotIn sub query are negated.
 */
public class RemoveSubQueryVisitor extends AbstractUserRuleVisitor {
    /**
     * This flag changes during a walk, so one visitor must not process two trees at the same time.
     */
    private boolean negative = false;


    @Override public UserRuleBase process(SubQueryRule rule) {
        // Saving and restoring the flag makes nesting cancel, so an isNotIn inside an isNotIn
        // leaves the inner rules un-negated.
        boolean startState = negative;
        if (rule.getOperation() == SubQueryOperations.isNotIn) {
            negative = !negative;
        }
        UserRuleBase retVal = process((UserRuleBase) rule.getQuery());
        negative = startState;
        return retVal;
    }

    @Override public UserRuleBase process(CompositeRule rule) {
        if (negative) {
            // Swaps the connective by De Morgan's law, then super.process recurses with negative
            // still set, so the children are negated too: isNotIn of (a AND b) becomes (inverse a
            // OR inverse b).
            rule = new CompositeRule(rule.getOperation().otherConnective(), rule.getChildren(), rule.getMetadata());
        }
        return super.process(rule);
    }

    @Override public UserRuleBase process(UserAttributeRule rule) {
        if (negative) {
            // Keeps the attribute, value and artifact type, and replaces only the operation with
            // its inverse.
            return new UserAttributeRule(rule.getAttribute(), rule.getOperation().getInverse(), rule.getValue(), rule.getArtifactTypeId(), rule.getMetadata());
        }
        return rule;
    }

    @Override public UserRuleBase process(UserIdListRule rule) {
        if (negative) {
            return new UserIdListRule(rule.getOperation().getInverse(), rule.getUserIds(), rule.getMetadata());
        }
        return rule;
    }

    @Override public UserRuleBase process(EmptyRule rule) {
        if (negative) {
            // Negating the empty rule gives the universal rule, and negating the universal rule
            // gives the empty one.
            return UniversalRule.RULE;
        }
        return rule;
    }

    @Override public UserRuleBase process(UniversalRule rule) {
        if (negative) {
            return EmptyRule.RULE;
        }
        return rule;
    }
}
