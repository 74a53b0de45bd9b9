/*
 * Holds one entitlement: whether it is negative, its activation policy, a comment and an
 * activation state. Every constructor funnels into the JSON creator. equals, hashCode and toString
 * all work by reflection over the fields, so adding a field changes all three together.
 * GroupEntitlement builds on this class through the three-argument constructor.
 */
package com.vmware.horizon.common.api.components.entitlements;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Optional;

import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

@Immutable
public class Entitlement {
    /**
     * Jackson's defaultValue here is only metadata; the actual default for a missing or null value
     * comes from the constructor.
     */
    @JsonProperty(defaultValue = "false", required = false)
    final boolean negative;
    final ActivationPolicy activationPolicy;
    final String comment;
    final ActivationState activationState;

    /**
     * Constructor for constructing a positive Entitlement with an empty comment
     */
    public Entitlement(final ActivationPolicy activationPolicy, final ActivationState activationState) {
        this(false, activationPolicy, "", activationState);
    }

    @JsonCreator
    public Entitlement(@JsonProperty("negative") final Boolean negative,
                       @JsonProperty("activationPolicy") final ActivationPolicy activationPolicy,
                       @JsonProperty("comment") final String comment,
                       @JsonProperty("activationState") final ActivationState activationState) {
        // Turns a null Boolean into false. Assigning null directly to the primitive field would
        // throw NullPointerException on unboxing.
        this.negative = Optional.ofNullable(negative).orElse(false);
        this.activationPolicy = activationPolicy;
        this.comment = comment;
        this.activationState = activationState;
    }

    /**
     * The activation state defaults to notActivated; GroupEntitlement's constructor goes through
     * this one.
     */
    public Entitlement(final Boolean negative, final ActivationPolicy activationPolicy, final String comment) {
        this(negative, activationPolicy, comment, ActivationState.notActivated);
    }

    public boolean isNegative() {
        return negative;
    }

    public ActivationPolicy getActivationPolicy() {
        return activationPolicy;
    }

    public String getComment() {
        return comment;
    }

    public ActivationState getActivationState() {
        return activationState;
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object o) {
        return EqualsBuilder.reflectionEquals(o, this);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
