/*
 * Declares the leaf rule that compares one user attribute with a value by a named matching rule.
 * It keeps the condition from LeafRule and builds a comparison string from all four parts.
 */
package com.vmware.horizon.common.api.components.group;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Selects the users whose attribute matches the value by the matching rule.
 */
public class AttributeRule extends LeafRule {
    private static final long serialVersionUID = 1L;

    private final String attribute;
    private final String matchingRule;
    private final String value;

    /**
     * The JSON property "condition" feeds LeafRule; the other three properties fill the final
     * fields here.
     */
    @JsonCreator
    public AttributeRule(@JsonProperty("attribute") String attribute, @JsonProperty("condition") Condition condition,
            @JsonProperty("matchingRule") String matchingRule, @JsonProperty("value") String value) {
        super(condition);
        this.attribute = attribute;
        this.matchingRule = matchingRule;
        this.value = value;
    }

    public String getAttribute() {
        return attribute;
    }

    public String getMatchingRule() {
        return matchingRule;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String comparisonString() {
        // For attribute "dept", condition isNot, matching rule "eq" and value "x", this gives
        // "attribute(dept,isNot,eq,x)". Equality and hash code in GroupCompositionRule depend only
        // on this string.
        return "attribute(" + attribute + "," + getCondition() + "," + matchingRule + "," + value + ")";
    }
}
