/*
 * Rule holding only optional metadata, with a shared RULE instance and a JSON creator constructor.
 */
package com.vmware.horizon.common.api.datastore.userRuleCompiler;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class EmptyRule extends UserRuleBase {

    public static final EmptyRule RULE = new EmptyRule();

    public EmptyRule() {
    }

    @JsonCreator
    public EmptyRule(@Nullable @JsonProperty("metadata") String metadata) {
        super(metadata);
    }

    @Override
    public int hashCode() {
        // Both methods work by reflection over every non-static field, inherited ones included, so
        // two empty rules are equal only when all those fields match.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object o) {
        return EqualsBuilder.reflectionEquals(o, this);
    }


}
