/*
 * Declares a visitor over group composition rules: one generic entry point plus one overload per
 * rule kind. Each returns the rule that replaces the visited node, or null where an implementation
 * removes it.
 */
package com.vmware.horizon.common.utils.groupTools;

import com.vmware.horizon.common.api.components.group.AllRule;
import com.vmware.horizon.common.api.components.group.AllUsersRule;
import com.vmware.horizon.common.api.components.group.AnyRule;
import com.vmware.horizon.common.api.components.group.AttributeRule;
import com.vmware.horizon.common.api.components.group.ExternalGroupRule;
import com.vmware.horizon.common.api.components.group.GroupCompositionRule;
import com.vmware.horizon.common.api.components.group.GroupIdRule;
import com.vmware.horizon.common.api.components.group.GroupRule;
import com.vmware.horizon.common.api.components.group.InternalGroupRule;

public interface GroupCompositionVisitor {
	/**
	 * In AbstractGroupCompositionVisitor this dispatches to the typed overloads by runtime class
	 * and returns null for a null rule.
	 */
	public GroupCompositionRule process(GroupCompositionRule rule);
	public GroupCompositionRule process(AllRule allRule);
	public GroupCompositionRule process(AnyRule anyRule);
	public GroupCompositionRule process(AttributeRule attrRule);
	public GroupCompositionRule process(ExternalGroupRule externalRule);
	public GroupCompositionRule process(InternalGroupRule internalRule);
	public GroupCompositionRule process(GroupRule groupRule);
	public GroupCompositionRule process(GroupIdRule groupIdRule);
	public GroupCompositionRule process(AllUsersRule allUsersRule);
}
