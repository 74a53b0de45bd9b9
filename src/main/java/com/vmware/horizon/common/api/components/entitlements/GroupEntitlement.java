/*
 * An entitlement tied to a group id. Its activation state is always notActivated, set through the
 * three-argument Entitlement constructor. equals first runs the inherited reflection comparison,
 * then checks policy, group id and the negative flag.
 */
package com.vmware.horizon.common.api.components.entitlements;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

public class GroupEntitlement extends Entitlement {
    final int groupId;

    @JsonCreator
    public GroupEntitlement(@JsonProperty("groupId") final int groupId,
            @JsonProperty(value = "negative", defaultValue = "false", required = false) final Boolean negative,
            @JsonProperty("activationPolicy") final ActivationPolicy activationPolicy,
            @JsonProperty("comment") final String comment) {
        // A null negative becomes false inside Entitlement's constructor.
        super(negative, activationPolicy, comment);
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }

    @Override
    public int hashCode() {
        // Hashes only the policy, groupId and negative, using Boolean's 1231/1237 constants.
        // Objects that are equal always share these three fields, so equal objects get equal
        // hashes.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((activationPolicy == null) ? 0 : activationPolicy.hashCode());
        result = prime * result + groupId;
        result = prime * result + (negative ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The reflection comparison returns false for a null obj, so the getClass call below never
        // sees null.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final GroupEntitlement other = (GroupEntitlement) obj;
        if (activationPolicy != other.activationPolicy) {
            return false;
        }
        if (groupId != other.groupId) {
            return false;
        }
        if (!Objects.equals(negative, other.negative)) {
            return false;
        }
        return true;
    }

}
