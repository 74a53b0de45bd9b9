/*
 * Negates a group composition rule tree using De Morgan's laws. All and Any nodes swap type, and
 * processList rebuilds each child list by handing every child back to process, so nested rules are
 * negated too. Leaf rules keep their attribute, matching rule and value but get the opposite
 * condition. External and internal group rules cannot be negated here; they throw
 * RuntimeException, which aborts the whole reversal.
 */
package com.vmware.horizon.common.utils.groupTools;

import com.vmware.horizon.common.api.components.group.AllRule;
import com.vmware.horizon.common.api.components.group.AnyRule;
import com.vmware.horizon.common.api.components.group.AttributeRule;
import com.vmware.horizon.common.api.components.group.Condition;
import com.vmware.horizon.common.api.components.group.ExternalGroupRule;
import com.vmware.horizon.common.api.components.group.GroupCompositionRule;
import com.vmware.horizon.common.api.components.group.GroupIdRule;
import com.vmware.horizon.common.api.components.group.GroupRule;
import com.vmware.horizon.common.api.components.group.InternalGroupRule;
import com.vmware.horizon.common.api.components.group.LeafRule;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the negated form of a rule: All and Any rules swap with their children reversed,
 * and leaf conditions flip between is and isNot.
 */
public class ReverseRuleVisitor extends AbstractGroupCompositionVisitor {

    @Override
    public GroupCompositionRule process(AllRule allRule) {
        // not(a and b) equals (not a) or (not b), so All becomes Any over the negated children; an
        // empty child list gives an empty Any.
        return new AnyRule(processList(allRule.getRules()));
    }

    @Override
    public GroupCompositionRule process(AnyRule anyRule) {
        return new AllRule(processList(anyRule.getRules()));
    }

    @Override
    public GroupCompositionRule process(AttributeRule attrRule) {
        return new AttributeRule(attrRule.getAttribute(), processCondition(attrRule), attrRule.getMatchingRule(), attrRule.getValue());
    }

    @Override
    public GroupCompositionRule process(ExternalGroupRule externalRule) {
        throw new RuntimeException("ExternalGroupRule not supported in ReverseRuleVisitor");
    }

    @Override
    public GroupCompositionRule process(InternalGroupRule internalGroupRule) {
        throw new RuntimeException("InternalGroupRule not supported in ReverseRuleVisitor");
    }

    @Override
    public GroupCompositionRule process(GroupRule groupRule) {
        return new GroupRule(processCondition(groupRule), groupRule.getValue());
    }

    @Override
    public GroupCompositionRule process(GroupIdRule groupIdRule) {
        // Same flip as processCondition: is becomes isNot, and every other condition becomes is.
        Condition condition = (groupIdRule.getCondition() == Condition.is) ? Condition.isNot : Condition.is;
        return new GroupIdRule(condition, groupIdRule.getGroupId());
    }

    /**
     * Only is maps to isNot, and anything else maps to is, so reversing twice restores is and
     * isNot.
     */
    private Condition processCondition(LeafRule rule) {
        return (rule.getCondition() == Condition.is) ? Condition.isNot : Condition.is;
    }

    private List<GroupCompositionRule> processList(List<GroupCompositionRule> list) {
        // Presized to the child count; the new list keeps the children's order and leaves the
        // input list unchanged.
        ArrayList<GroupCompositionRule> retVal = new ArrayList<>(list.size());
        for (GroupCompositionRule rule : list) {
            retVal.add(process(rule));
        }
        return retVal;
    }
}
