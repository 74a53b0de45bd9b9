/*
 * Rule pairing a membership operation with a nested rule, so a rule tree can test inclusion in, or
 * exclusion from, another rule's matches.
 */
package com.vmware.horizon.common.api.datastore.userRuleCompiler;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class SubQueryRule extends UserRuleBase {

    final SubQueryOperations operation;
    final UserRuleBase query;

    @JsonCreator
    public SubQueryRule(
        @Nonnull
        @JsonProperty("operation") SubQueryOperations operation,
        @Nonnull
        @JsonProperty("query") UserRuleBase query,
        @Nullable
        @JsonProperty("metadata") String metadata) {
        super(metadata);
        this.operation = operation;
        // The nested rule is kept by reference, not copied as CompositeRule copies its children.
        this.query = query;
    }

    public SubQueryOperations getOperation() {
        return operation;
    }

    public UserRuleBase getQuery() {
        return query;
    }

}
