package com.vmware.horizon.common.api.components;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.norrolio.saas.persist.ds.hibernate.entity.Group;
import com.vmware.horizon.common.api.components.group.GroupCompositionRule;

import java.util.HashSet;
import java.util.Set;

/**
 * Stores the results of analysis made on a group.
 */
@SuppressWarnings({"WeakerAccess"})
public class GroupRuleAnalysis {

    // Pairs a rule with the name of the group it belongs to.
    public static class RulePair {
        public final String groupName;
        public final GroupCompositionRule rule;

        public RulePair(String groupName, GroupCompositionRule rule) {
            this.groupName = groupName;
            this.rule = rule;
        }

        @Override
        public String toString() {
            // Renders as "[name(rule)]"; a null rule throws NullPointerException here.
            return "[" + groupName + "(" + rule.toString() + ")]";
        }
    }

    /**
     * The group that we analyze
     */
    protected final int sourceGroupId;

    /**
     * Groups that directly reference the target group
     */
    protected final Set<Group> referencingGroups;

    /**
     * Groups that are exact matches of the target group
     */
    protected final Set<Group> equivalentGroups;

    /**
     *  Rule (a spec) from one of the global subgroups that translates to the rule
     *  from another group
     */
    protected final ListMultimap<String, String> duplicateRules;

    /**
     *  Contains pointers to sub-rules within other lists (represented by the parent list)
     */
    protected final ListMultimap<String, RulePair> matchingSubRules;


    /**
     * Constructs a simple analysis on a group.
     *
     * @param sourceGroupId  The group to analyse .
     */
    public GroupRuleAnalysis(int sourceGroupId) {
        // The collections start empty and are filled by callers through the getters, which return
        // the live collections rather than copies.
        this.sourceGroupId = sourceGroupId;
        referencingGroups = new HashSet<>();
        equivalentGroups = new HashSet<>();
        // ArrayListMultimap keeps duplicate values and their insertion order under each key.
        this.duplicateRules = ArrayListMultimap.create();
        this.matchingSubRules = ArrayListMultimap.create();
    }

    public Set<Group> getReferencingGroups() {
        return referencingGroups;
    }

    public ListMultimap<String, String> getDuplicateRules() {
        return duplicateRules;
    }

    public ListMultimap<String, RulePair> getMatchingSubRules() {
        return matchingSubRules;
    }

    public Set<Group> getEquivalentGroups() {
        return equivalentGroups;
    }
}
