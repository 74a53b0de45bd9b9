/*
 * Declares the leaf rule that names a group by its name, under an is or isNot condition.
 */
package com.vmware.horizon.common.api.components.group;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Selects the users of the group of this name.
 */
public class GroupRule extends LeafRule {
    private static final long serialVersionUID = 1L;

    private final String value;

    @JsonCreator
    public GroupRule(@JsonProperty("condition") Condition condition, @JsonProperty("value") String value) {
        super(condition);
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String comparisonString() {
        // For condition is and value "admins", this gives "group(is,admins)". The prefix differs
        // from externalGroup and internalGroup, so their strings never coincide.
        return "group(" + getCondition() + "," + value + ")";
    }
}
