/*
 * Rule that includes or excludes users by an explicit list of integer ids, read from JSON under
 * the ids key, with the same in and not in operators as subquery rules.
 */
package com.vmware.horizon.common.api.datastore.userRuleCompiler;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UserIdListRule extends UserRuleBase {

    protected final List<Integer> userIds;
    protected final SubQueryOperations operation;

    @JsonCreator
    public UserIdListRule(
        @Nonnull
        @JsonProperty("operation") SubQueryOperations operation,
        @Nonnull
        @JsonProperty("ids") List<Integer> userIds,
        @Nullable
        @JsonProperty("metadata") String metadata) {
        super(metadata);
        // Keeps the caller's list by reference, unlike CompositeRule, so later edits to that list
        // show through getUserIds.
        this.userIds = userIds;
        this.operation = operation;
    }

    public List<Integer> getUserIds() {
        return userIds;
    }

    public SubQueryOperations getOperation() {
        return operation;
    }

}
