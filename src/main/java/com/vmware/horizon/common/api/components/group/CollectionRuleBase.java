package com.vmware.horizon.common.api.components.group;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

/**
 * A rule over child rules, combined by its composition operation. The list of children is the one
 * given (kept mutable), so callers may append to it.
 */
public abstract class CollectionRuleBase extends GroupCompositionRule {
    private static final long serialVersionUID = 1L;

    private final List<GroupCompositionRule> rules;

    protected CollectionRuleBase(List<GroupCompositionRule> rules) {
        this.rules = (rules == null) ? new ArrayList<GroupCompositionRule>() : rules;
    }

    public List<GroupCompositionRule> getRules() {
        return rules;
    }

    @JsonIgnore
    public abstract CompositionOperation getComposition();

    @Override
    public String comparisonString() {
        TreeSet<String> children = new TreeSet<String>();
        for (GroupCompositionRule rule : rules) {
            children.add(rule.comparisonString());
        }
        return comparisonString(children);
    }

    /**
     * Builds the comparison string from the children's comparison strings, in the order given.
     */
    public String comparisonString(Collection<String> childComparisonStrings) {
        return getComposition().name().toUpperCase() + childComparisonStrings.toString();
    }
}
