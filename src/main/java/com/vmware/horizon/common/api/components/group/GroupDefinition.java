package com.vmware.horizon.common.api.components.group;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The members of a group: the users added and excluded by id, and the rule that selects the rest.
 * Stored as JSON in the group's composition rules.
 */
public class GroupDefinition implements Serializable {
    private static final long serialVersionUID = 1L;

    private final List<Integer> addedUserIds;
    private final List<Integer> excludedUserIds;
    private final GroupCompositionRule rule;

    public GroupDefinition(GroupCompositionRule rule) {
        this(null, null, rule);
    }

    @JsonCreator
    public GroupDefinition(@JsonProperty("addedUserIds") List<Integer> addedUserIds,
            @JsonProperty("excludedUserIds") List<Integer> excludedUserIds,
            @JsonProperty("rule") GroupCompositionRule rule) {
        this.addedUserIds = (addedUserIds == null) ? new ArrayList<Integer>() : addedUserIds;
        this.excludedUserIds = (excludedUserIds == null) ? new ArrayList<Integer>() : excludedUserIds;
        this.rule = rule;
    }

    public List<Integer> getAddedUserIds() {
        return addedUserIds;
    }

    public List<Integer> getExcludedUserIds() {
        return excludedUserIds;
    }

    public GroupCompositionRule getRule() {
        return rule;
    }
}
