/*
 * Rewrites a group composition rule tree, replacing each node with what its type-specific process
 * overload returns. Leaf overloads return their input. AllRule and AnyRule are rebuilt as new
 * instances of their own class from their visited children, with null results dropped. Subclasses
 * override leaf overloads to substitute or remove nodes, and the recursion through RULE_VISITOR
 * applies those overrides at every depth.
 */
package com.vmware.horizon.common.utils.groupTools;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.vmware.horizon.common.api.components.group.AllRule;
import com.vmware.horizon.common.api.components.group.AllUsersRule;
import com.vmware.horizon.common.api.components.group.AnyRule;
import com.vmware.horizon.common.api.components.group.AttributeRule;
import com.vmware.horizon.common.api.components.group.CollectionRuleBase;
import com.vmware.horizon.common.api.components.group.ExternalGroupRule;
import com.vmware.horizon.common.api.components.group.GroupCompositionRule;
import com.vmware.horizon.common.api.components.group.GroupIdRule;
import com.vmware.horizon.common.api.components.group.GroupRule;
import com.vmware.horizon.common.api.components.group.InternalGroupRule;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class AbstractGroupCompositionVisitor implements GroupCompositionVisitor {
	/**
	 * A rule that passes several instanceof tests goes to the first match. Null yields null, and
	 * any other unlisted type throws IllegalArgumentException, so the return below is reached only
	 * for null.
	 */
	public GroupCompositionRule process(GroupCompositionRule rule) {
		GroupCompositionRule retVal = null;
		if (rule instanceof AllRule) {
			retVal = process((AllRule) rule);
		} else if (rule instanceof AnyRule) {
			retVal = process((AnyRule) rule);
		} else if (rule instanceof AttributeRule) {
			retVal = process((AttributeRule) rule);
		} else if (rule instanceof ExternalGroupRule) {
			retVal = process((ExternalGroupRule) rule);
		} else if (rule instanceof InternalGroupRule) {
			retVal = process((InternalGroupRule) rule);
		} else if (rule instanceof GroupRule) {
			retVal = process((GroupRule) rule);
		} else if (rule instanceof GroupIdRule) {
			retVal = process((GroupIdRule) rule);
		} else if (rule instanceof AllUsersRule) {
			retVal = process((AllUsersRule) rule);
		} else {
			if (rule != null) {
				Preconditions.checkArgument(false, "Illegal rule type: "
						+ rule.getClass().getCanonicalName());
			}
			return null;
		}
		return retVal;
	}

	/**
	 * Sends each child back through process(GroupCompositionRule) on this instance, so a
	 * subclass's overrides apply to nested rules too.
	 */
	public final Function<GroupCompositionRule, GroupCompositionRule> RULE_VISITOR = new 
	Function<GroupCompositionRule, GroupCompositionRule>() {
		  @Override
		  public GroupCompositionRule apply(@Nonnull GroupCompositionRule from) {
			return process(from);
		  }
	};
	
	/**
	 * Drops children that a visitor mapped to null, which is how a node is removed from its
	 * parent.
	 */
	public final static Predicate<GroupCompositionRule> NULL_FILTER = new Predicate<GroupCompositionRule>() {
		public boolean apply(@Nullable GroupCompositionRule input) {
			return input != null;
		}
	};
	
	public GroupCompositionRule process(AllRule allRule) {
		return doCompositeRule(allRule, AllRule.class);
	}
	public GroupCompositionRule process(AnyRule anyRule) {
		return doCompositeRule(anyRule, AnyRule.class);
	}
	
	/**
	 * The Collections2 views are lazy, so copying them into a list is what actually runs the
	 * visitor. cls needs a public constructor taking a List, and any reflection failure is
	 * rethrown unchecked. Example: AnyRule[a, b, c] with b visited to null gives a new AnyRule[a,
	 * c]. If every child is dropped, the new rule holds an empty list.
	 */
	protected GroupCompositionRule doCompositeRule(CollectionRuleBase collectionRule, @SuppressWarnings("rawtypes") Class cls) {
		Collection<GroupCompositionRule> childRules = Collections2.transform(collectionRule.getRules(), RULE_VISITOR);
		Collection<GroupCompositionRule> childRulesNulls = Collections2.filter(childRules, NULL_FILTER);
		
		List<GroupCompositionRule> finalCollection = Lists.newArrayList(childRulesNulls);
		try {
			return (GroupCompositionRule) cls.getConstructor(List.class).newInstance(finalCollection);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Leaf overloads here and below return the rule as is. A subclass overrides one to substitute
	 * another rule, or returns null to remove it.
	 */
	public GroupCompositionRule process(AttributeRule attrRule) {
		return attrRule;
	}
	public GroupCompositionRule process(ExternalGroupRule externalRule) {
		return externalRule;
	}
	public GroupCompositionRule process(InternalGroupRule internalRule) {
		return internalRule;
	}
	public GroupCompositionRule process(GroupRule groupRule) {
		return groupRule;
	}
	
	public GroupCompositionRule process(GroupIdRule groupIdRule) {
		return groupIdRule;
	}
	
	public GroupCompositionRule process(AllUsersRule allUsersRule) {
		return allUsersRule;
	}

}
