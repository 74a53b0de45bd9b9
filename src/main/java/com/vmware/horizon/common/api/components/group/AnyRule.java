/*
 * Declares the rule kind that selects users matching at least one child rule, built on
 * CollectionRuleBase.
 */
package com.vmware.horizon.common.api.components.group;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Selects the users that match any of the child rules.
 */
public class AnyRule extends CollectionRuleBase {
    private static final long serialVersionUID = 1L;

    @JsonCreator
    public AnyRule(@JsonProperty("rules") List<GroupCompositionRule> rules) {
        // A null list from the JSON becomes an empty list in CollectionRuleBase.
        super(rules);
    }

    @Override
    public CompositionOperation getComposition() {
        // CollectionRuleBase uses this operation for its comparison string, for example
        // "ANY[group(is,a), group(is,b)]", with the children sorted.
        return CompositionOperation.any;
    }
}
