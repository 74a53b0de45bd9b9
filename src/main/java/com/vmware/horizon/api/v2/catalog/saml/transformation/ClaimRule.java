package com.vmware.horizon.api.v2.catalog.saml.transformation;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Represents claim transformation rule
 */
public class ClaimRule {

    private String condition;
    private int order;
    private ClaimAction action;

    @JsonCreator
    public ClaimRule(@Nonnull @JsonProperty(value = "condition", required = true) String condition,
                     @JsonProperty(value = "order", required = true) int order,
                     @Nonnull @JsonProperty(value = "action", required = true) ClaimAction action) {
        this.condition = condition;
        this.order = order;
        this.action = action;
    }

    /**
     * Condition for transformation enforcement action.
     * If condition is satisfied, the transformation action will be applied
     */
    @Nonnull
    @JsonProperty(required = true)
    public String getCondition() {
        return condition;
    }

    /**
     * Order of a rule when multiple rules exist for a claim
     */
    @JsonProperty(required = true)
    public int getOrder() {
        return order;
    }

    /**
     * Transformation action
     */
    @Nonnull
    @JsonProperty(required = true)
    public ClaimAction getAction() {
        return action;
    }

    /**
     * Reflection compares every field, so any field added later joins equality automatically.
     * hashCode follows the same rule, which keeps the two consistent.
     */
    @Override
    public boolean equals(Object o) {
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
