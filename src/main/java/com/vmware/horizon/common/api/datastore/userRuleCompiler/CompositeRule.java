/*
 * Rule node that joins a list of child rules under one combination operation, so rules of any kind
 * nest into a tree; Jackson can build it from JSON with operation, children and metadata keys.
 */
package com.vmware.horizon.common.api.datastore.userRuleCompiler;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class CompositeRule extends UserRuleBase {

    final CombinationOperations operation;
    final List<UserRuleBase> children;

    @JsonCreator
    public CompositeRule(
        @Nonnull
        @JsonProperty("operation") CombinationOperations operation,
        @Nonnull
        @JsonProperty("children") List<UserRuleBase> children,
        @Nullable
        @JsonProperty("metadata") String metadata) {
        super(metadata);
        this.operation = operation;
        // Copies the list so later edits to the caller's list don't reach this rule; a null list
        // throws here.
        this.children = new ArrayList<>(children);
    }

    @Nonnull
    public final CombinationOperations getOperation() {
        return operation;
    }

    @Nonnull
    public final List<UserRuleBase> getChildren() {
        // Returns the internal copy itself, so edits through it change this rule's children.
        return children;
    }

    public final CompositeRule metadata(String metadata) {
        setMetadata(metadata);
        return this;
    }

}
