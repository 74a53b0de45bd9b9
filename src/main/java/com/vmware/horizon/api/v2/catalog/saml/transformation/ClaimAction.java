/*
 * Holds a claim action's type and its argument list as mutable values, with equality and hashing
 * computed by reflection over both fields.
 */
package com.vmware.horizon.api.v2.catalog.saml.transformation;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The action of a claim transformation rule: its type and the arguments it takes.
 */
public class ClaimAction {

    private ClaimActionType type;
    private List<String> arguments;

    public ClaimActionType getType() {
        return type;
    }

    public void setType(ClaimActionType type) {
        this.type = type;
    }

    public List<String> getArguments() {
        return arguments;
    }

    public void setArguments(List<String> arguments) {
        // The list is kept as passed, not copied, so a later change to it by the caller also
        // changes what equals and hashCode return.
        this.arguments = arguments;
    }

    @Override
    public boolean equals(Object o) {
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
