/*
 * Holds a group definition's included and excluded user IDs in sorted sets, plus its top-level
 * composition rule. Each mutator returns this, so calls chain before build() makes a new
 * GroupDefinition. The add methods keep the two sets disjoint, and validate() rejects any overlap
 * that came in through the constructor. The static combineRules joins two user rules under one
 * operation, flattening children that are already under it.
 */
package com.vmware.horizon.common.utils.groupTools;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.vmware.horizon.common.api.components.exceptions.GroupValidationException;
import com.vmware.horizon.common.api.components.exceptions.UsersIncludedAndExcludedException;
import com.vmware.horizon.common.api.components.group.AllRule;
import com.vmware.horizon.common.api.components.group.AnyRule;
import com.vmware.horizon.common.api.components.group.CollectionRuleBase;
import com.vmware.horizon.common.api.components.group.CompositionOperation;
import com.vmware.horizon.common.api.components.group.GroupCompositionRule;
import com.vmware.horizon.common.api.components.group.GroupDefinition;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.CombinationOperations;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.CompositeRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UserRuleBase;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GroupDefinitionMutator {
	private final SortedSet<Integer> includedUserIds;
	private final SortedSet<Integer> excludedUserIds;
    private GroupCompositionRule topLevelRule;

    /**
     * Copies the ID lists into new TreeSets, so edits here leave the source definition's lists
     * alone.
     */
    public GroupDefinitionMutator(GroupDefinition groupDefinition) {
    	this(Sets.newTreeSet(groupDefinition.getAddedUserIds()), Sets.newTreeSet(groupDefinition.getExcludedUserIds()), groupDefinition.getRule());
    }
    
    /**
     * Keeps the given sets without copying, so the add methods change the caller's sets.
     */
    public GroupDefinitionMutator(SortedSet<Integer> includedUserIds, SortedSet<Integer> excludedUserIds, GroupCompositionRule topLevelRule) {
        super();
        this.includedUserIds = includedUserIds;
        this.excludedUserIds = excludedUserIds;
        this.topLevelRule = topLevelRule;
    }
    
    /**
     * Removing the ID from the excluded set first keeps the two sets disjoint. Adding an ID that
     * is already included changes nothing.
     */
    public GroupDefinitionMutator addUserIdToIncluded(Integer userId) {
    	if (excludedUserIds.contains(userId)) {
    		excludedUserIds.remove(userId);
    	}
    	if (!includedUserIds.contains(userId)) {
    		includedUserIds.add(userId);
    	}
    	return this;
    }

    public GroupDefinitionMutator addUserIdToExcluded(Integer userId) {
    	if (includedUserIds.contains(userId)) {
    		includedUserIds.remove(userId);
    	}
    	if (!excludedUserIds.contains(userId)) {
    		excludedUserIds.add(userId);
    	}
    	return this;
    }

    public GroupDefinitionMutator setTopLevelRule(GroupCompositionRule topLevelRule) {
    	this.topLevelRule = topLevelRule;
    	return this;
    }
    
    /**
     * If the top rule is a collection with the same operation, the new rule is added to the list
     * its getRules() returns. Otherwise the old and new rules become the two children of a new
     * rule, and a null top rule is simply replaced. Example: with top AnyRule[a, b], addRule(any,
     * c) gives AnyRule[a, b, c], while addRule(all, c) gives AllRule[AnyRule[a, b], c].
     */
    public GroupDefinitionMutator addRule(CompositionOperation operation, GroupCompositionRule groupCompositionRule) {
    	if (
    		  (this.topLevelRule instanceof CollectionRuleBase) &&
    		  (((CollectionRuleBase)this.topLevelRule).getComposition() == operation)
    			) {
    		((CollectionRuleBase)this.topLevelRule).getRules().add(groupCompositionRule);
    	} else {
    		if ((this.topLevelRule == null)) {
    			this.topLevelRule = groupCompositionRule;
    		} else if (operation == CompositionOperation.all){
        		this.topLevelRule = new AllRule(Lists.newArrayList(this.topLevelRule, groupCompositionRule));
    		} else if (operation == CompositionOperation.any){
        		this.topLevelRule = new AnyRule(Lists.newArrayList(this.topLevelRule, groupCompositionRule));
    		} else {
    			Preconditions.checkArgument((operation == CompositionOperation.all) ||
    		  			(operation == CompositionOperation.any));
    		}
    	}
    	return this;
    }
    
    public GroupDefinition build() {
    	return new GroupDefinition(Lists.newArrayList(this.includedUserIds), Lists.newArrayList(this.excludedUserIds), this.topLevelRule);
    }
    

	public GroupDefinitionMutator validate() 
		throws GroupValidationException	
	{
		// The intersection is a live view, so an immutable copy goes into the exception.
		Sets.SetView<Integer> intersect = Sets.intersection(includedUserIds, excludedUserIds);
		if (intersect.size() > 0) {
			throw new UsersIncludedAndExcludedException(intersect.immutableCopy());
		}
		return this;
	}
	
	
	
	public GroupCompositionRule getTopLevelRule() {
		return this.topLevelRule;
	}
	
	@Nullable
	public static UserRuleBase combineRules(CombinationOperations operation, @Nullable UserRuleBase r1, @Nullable UserRuleBase r2) {
		if (r1 == null) {
			return r2;
		}
		if (r2 == null) {
			return r1;
		}
		List<UserRuleBase> children = new ArrayList<UserRuleBase>();
		children = addRuleOrChildren(operation, r1, children);
		children = addRuleOrChildren(operation, r2, children);
		return new CompositeRule(operation, children, null);
	}
	@Nonnull
	private static List<UserRuleBase> addRuleOrChildren(CombinationOperations operation, @Nullable UserRuleBase r1,
			List<UserRuleBase> children) {
		if ( (r1 instanceof CompositeRule) &&
			(((CompositeRule)r1).getOperation() == operation)
			) {
				children.addAll(((CompositeRule)r1).getChildren());
			} else {
				children.add(r1);
			}	
		return children;
	}
}
