/*
 * Rebuilds composite rules as copies and returns every leaf unchanged, GroupRule included, since
 * its only override delegates to the default.
 */
package com.vmware.horizon.common.utils.groupTools;

import com.vmware.horizon.common.api.components.group.GroupCompositionRule;
import com.vmware.horizon.common.api.components.group.GroupRule;

public class GroupNameConverter extends AbstractGroupCompositionVisitor {

	@Override
	public GroupCompositionRule process(GroupRule groupRule) {
		return super.process(groupRule);
	}

}
