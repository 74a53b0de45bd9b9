package com.vmware.horizon.common.api.components.group;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

/**
 * A node of the rule tree of a group definition. The tree is stored as JSON, each rule carrying a
 * "type" property that names its kind.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({
    @JsonSubTypes.Type(value = AllRule.class, name = "all"),
    @JsonSubTypes.Type(value = AnyRule.class, name = "any"),
    @JsonSubTypes.Type(value = AttributeRule.class, name = "attribute"),
    @JsonSubTypes.Type(value = ExternalGroupRule.class, name = "externalGroup"),
    @JsonSubTypes.Type(value = InternalGroupRule.class, name = "internalGroup"),
    @JsonSubTypes.Type(value = GroupRule.class, name = "group"),
    @JsonSubTypes.Type(value = GroupIdRule.class, name = "groupId"),
    @JsonSubTypes.Type(value = AllUsersRule.class, name = "allUsers")
})
public abstract class GroupCompositionRule implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A string that is equal for two rules exactly when they select the same users by the same
     * means, whatever the order of the children of a collection rule.
     */
    public abstract String comparisonString();

    @Override
    public String toString() {
        return comparisonString();
    }

    @Override
    public boolean equals(Object obj) {
        return (obj != null) && (obj.getClass() == getClass())
                && comparisonString().equals(((GroupCompositionRule) obj).comparisonString());
    }

    @Override
    public int hashCode() {
        return comparisonString().hashCode();
    }
}
