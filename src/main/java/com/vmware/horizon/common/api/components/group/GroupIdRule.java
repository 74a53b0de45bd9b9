/*
 * Declares the leaf rule that names a group by its numeric id rather than by name, under an is or
 * isNot condition.
 */
package com.vmware.horizon.common.api.components.group;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Selects the users of the group with this id.
 */
public class GroupIdRule extends LeafRule {
    private static final long serialVersionUID = 1L;

    /**
     * This is an Integer, so it may be null; string concatenation then prints "null".
     */
    private final Integer groupId;

    @JsonCreator
    public GroupIdRule(@JsonProperty("condition") Condition condition, @JsonProperty("groupId") Integer groupId) {
        super(condition);
        this.groupId = groupId;
    }

    public Integer getGroupId() {
        return groupId;
    }

    @Override
    public String comparisonString() {
        // For condition is and id 42, this gives "groupId(is,42)", and equals and hashCode compare
        // by this string.
        return "groupId(" + getCondition() + "," + groupId + ")";
    }
}
