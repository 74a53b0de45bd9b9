/*
 * Declares the leaf rule that names a local group by its name, under an is or isNot condition.
 */
package com.vmware.horizon.common.api.components.group;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Selects the users of the local group of this name.
 */
public class InternalGroupRule extends LeafRule {
    private static final long serialVersionUID = 1L;

    private final String value;

    @JsonCreator
    public InternalGroupRule(@JsonProperty("condition") Condition condition, @JsonProperty("value") String value) {
        super(condition);
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String comparisonString() {
        // For condition is and value "staff", this gives "internalGroup(is,staff)", so two such
        // rules are equal exactly when both condition and value match.
        return "internalGroup(" + getCondition() + "," + value + ")";
    }
}
