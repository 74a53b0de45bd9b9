/*
 * Compares one source group's rule tree against other groups. It finds groups that reference the
 * source, groups whose whole rule matches the source's, and groups whose whole rule matches one of
 * its sub-rules. The constructor canonicalises the source rule and records each of its All/Any
 * sub-rules by comparison string. processGroup then canonicalises each other group the same way
 * against that shared analysis. It may run any number of times before finish, which trims the
 * recorded matches and so belongs last.
 */
package com.vmware.horizon.common.utils.groupTools;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.Group;
import com.vmware.horizon.common.api.components.GroupRuleAnalysis;
import com.vmware.horizon.common.api.components.group.AllRule;
import com.vmware.horizon.common.api.components.group.AnyRule;
import com.vmware.horizon.common.api.components.group.CollectionRuleBase;
import com.vmware.horizon.common.api.components.group.GroupCompositionRule;
import com.vmware.horizon.common.api.components.group.GroupDefinition;
import com.vmware.horizon.common.api.components.group.GroupIdRule;
import com.vmware.horizon.common.api.components.group.GroupRule;
import com.vmware.horizon.common.utils.collections.Pair;
import com.vmware.horizon.common.utils.components.authorization.GroupDefinitionSerializer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * Analyzes a group for rule overlaps and for group references.
 * </p>
 */
public class GroupRuleAnalyzer {
	public final Integer sourceGroupId;
	public final String sourceGroupName;
	public final GroupDefinition sourceGroupDefinition;
	private final GroupRuleAnalysis analysis; 
	private final String canonicalSourceRuleString;
	private final boolean doFullAnalysis;
 
	public GroupRuleAnalyzer(@Nonnull Group group, boolean doFullAnalysis) 
	throws PersistenceRuntimeException {
		Preconditions.checkNotNull(group);
		this.doFullAnalysis = doFullAnalysis;
		this.sourceGroupId = group.getId();
		this.sourceGroupName = group.getStrName();
		analysis = new GroupRuleAnalysis(sourceGroupId);
		this.sourceGroupDefinition = GroupDefinitionSerializer.parseGroupDefinition(group);
		// An absent source rule gives an empty canonical string.
		this.canonicalSourceRuleString = 
				(sourceGroupDefinition.getRule() == null) ? "" : processRule(group, sourceGroupDefinition.getRule()).getFirst();
	}
	
	public GroupRuleAnalyzer processGroups(Collection<Group> groups) 
	throws PersistenceRuntimeException {
		for (Group g: groups) {
			processGroup(g);
		}
		return this;
	}

	public GroupRuleAnalyzer processGroup(Group group) 
	throws PersistenceRuntimeException {
		// Groups with the source's name, including the source itself, are skipped.
		if (!sourceGroupName.equals(group.getStrName())) {
			GroupDefinition groupDef = GroupDefinitionSerializer.parseGroupDefinition(group);
			if (groupDef.getRule() != null) {
				Pair<String, GroupCompositionRule> topLevelRule = processRule(group, groupDef.getRule());
				if (this.doFullAnalysis) {
					// Full analysis if requested.
					String currCannonicalRuleString = topLevelRule.getFirst();
					// A recorded top-level string either equals the whole source rule, making the
					// group equivalent, or equals only a source sub-rule, in which case it is
					// stored as a duplicate keyed by that string.
					if (analysis.getMatchingSubRules().containsKey(currCannonicalRuleString)) {
						if (this.canonicalSourceRuleString.equals(currCannonicalRuleString)) {
							analysis.getEquivalentGroups().add(group);
						} else {
							analysis.getDuplicateRules().put(topLevelRule.getFirst(), group.getStrName());
						}
					}
				}
			}
		}
		return this;
	}
	
	/**
	 * Compares as sets, ignoring order and repeats: [a, b, a] and [b, a] count as equal.
	 */
	protected boolean isUserListEqual(Collection<String> users1, Collection<String> users2) {
		TreeSet<String> set1 = new TreeSet<>(users1);
		TreeSet<String> set2 = new TreeSet<>(users2);
		
		return (Sets.difference(set1, set2).size() == 0) &&
			   (Sets.difference(set2, set1).size() == 0);
	}

	public GroupRuleAnalysis finish() {
		// drop keys that only have one entry; for the others remove the first entry.
		Collection<String> keys = new HashSet<String>(analysis.getMatchingSubRules().keySet());
		for (String key: keys) {
			if ( analysis.getMatchingSubRules().get(key).size() == 1) {
				analysis.getMatchingSubRules().removeAll(key);
			} else {
				analysis.getMatchingSubRules().get(key).remove(0);
			}
		}
		return analysis;
	}
	
	/**
	 * Builds a canonicalized string that can be used to see if two rules are
	 * equivalent regardless of their order. Also returns a normalized version of the rule
	 * 
	 * @param group The group containing the given rule.
	 * @param rule The rule to process.
	 * @return The comparison string paired with the normalized rule.
	 */
	@SuppressWarnings("null")
	protected Pair<String, GroupCompositionRule> processRule(@Nonnull Group group, @Nonnull GroupCompositionRule rule) {
		boolean isSource = group.getStrName().equals(this.sourceGroupName);
		if (!(rule instanceof CollectionRuleBase)) {
			if (!isSource) {
				doGroupReferenceCheck(group, rule);
			}
			String comparisonString = this.doFullAnalysis ? rule.comparisonString() : "";
			return new Pair<String, GroupCompositionRule>(comparisonString, rule);
		}
		
		CollectionRuleBase collectionRule = (CollectionRuleBase)rule;
		// Children are keyed and sorted by comparison string, which gives the same order for any
		// ordering of the original children. Children with equal strings collapse into one, the
		// last processed. Example: Any(b, a) and Any(a, b) both yield Any(a, b) and the same
		// comparison string.
		TreeMap<String, GroupCompositionRule> children = new TreeMap<String, GroupCompositionRule>();
		for (GroupCompositionRule child: collectionRule.getRules()) {
			Pair<String, GroupCompositionRule> canonicalChild = processRule(group, child);
			children.put(canonicalChild.getFirst(), canonicalChild.getSecond());
		}
		List<GroupCompositionRule> orderedChildrenList = new ArrayList<GroupCompositionRule>(children.size());
		for (Map.Entry<String, GroupCompositionRule> entry: children.entrySet()) {
			orderedChildrenList.add(entry.getValue());
		}
		CollectionRuleBase retValRule = null;
		if (rule instanceof AllRule) {
			retValRule = new AllRule(orderedChildrenList);
		} else if (rule instanceof AnyRule) {
			retValRule = new AnyRule(orderedChildrenList);
		} else {
			// Any other collection rule type throws IllegalArgumentException.
			Preconditions.checkArgument(false, "Unknown rule type " + rule.getClass().getCanonicalName());
		}
		
		String comparisonString = doFullAnalysis ?  retValRule.comparisonString(children.keySet()) : "";
		Pair<String, GroupCompositionRule> retVal = new Pair<String, GroupCompositionRule>(comparisonString, retValRule);  
		// The stored pair keeps the original, unsorted rule. Children are processed before their
		// parent, so a matching sub-rule of another group is recorded even when its parent does
		// not match.
		if (isSource || this.analysis.getMatchingSubRules().containsKey(retVal.getFirst())) {
			/*
			 * We store all sub-rules for the source group.
			 * 
			 * But for other rules--those that don't match the source rule
			 * in any way--there's no point storing them because they have no
			 * chance of matching.
			 */
			this.analysis.getMatchingSubRules().put(retVal.getFirst(), new GroupRuleAnalysis.RulePair(group.getStrName(), rule));
		}
		return retVal;
	}

	protected void doGroupReferenceCheck(Group group, GroupCompositionRule rule) { 
		if (rule instanceof GroupRule) {
			GroupRule groupRule = (GroupRule)rule;
			// The empty check stops an empty source name from matching a rule whose value is
			// empty. The null check does the same for a missing source ID.
			if (StringUtils.isNotEmpty(this.sourceGroupName) && this.sourceGroupName.equals(groupRule.getValue())) {
				analysis.getReferencingGroups().add(group);
			}
		} else if (rule instanceof GroupIdRule) {
			GroupIdRule groupIdRule = (GroupIdRule)rule;
			if ((this.sourceGroupId != null) && this.sourceGroupId.equals(groupIdRule.getGroupId())) {
				analysis.getReferencingGroups().add(group);
			}
		}
	}
}
