/*
 * A rule whose composition is all, keeping its child rules in CollectionRuleBase; Jackson creates
 * it from the rules array of a JSON object.
 */
package com.vmware.horizon.common.api.components.group;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Selects the users that match all of the child rules.
 */
public class AllRule extends CollectionRuleBase {
    private static final long serialVersionUID = 1L;

    @JsonCreator
    public AllRule(@JsonProperty("rules") List<GroupCompositionRule> rules) {
        super(rules);
    }

    @Override
    public CompositionOperation getComposition() {
        return CompositionOperation.all;
    }
}
