/*
 * Records why an entitlement applied: the definition that was evaluated, a matching user
 * entitlement if any, the ids from matching group entitlements, and the group entitlement that was
 * chosen. Jackson builds it from its JSON properties. findChosenEntitlement picks the deciding
 * entitlement, and findActivationPolicy reads that entitlement's activation policy.
 */
package com.vmware.horizon.common.api.components.entitlements;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.ImmutableList;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public class EntitlementExplanation {
    final EntitlementDefinition entitlementDef;

    final Entitlement userEntitlementMatch;
    final List<Integer> groupEntitlementMatches;

    final GroupEntitlement chosenGroupEntitlement;

    @JsonCreator
    public EntitlementExplanation(
            @Nonnull @JsonProperty("entitlementDef") EntitlementDefinition entitlementDef,
            @Nullable @JsonProperty("userEntitlementMatch") Entitlement userEntitlementMatch,
            @Nullable @JsonProperty("groupEntitlementMatches") List<Integer> groupEntitlementMatches,
            @Nullable @JsonProperty("chosenGroupEntitlement") GroupEntitlement chosenGroupEntitlement) {
        this.entitlementDef = entitlementDef;
        this.userEntitlementMatch = userEntitlementMatch;
        // A null list becomes an empty immutable list, so getGroupEntitlementMatches never returns
        // null.
        this.groupEntitlementMatches = groupEntitlementMatches != null
                ? Collections.unmodifiableList(groupEntitlementMatches) : ImmutableList.<Integer>of();
        this.chosenGroupEntitlement = chosenGroupEntitlement;
    }

    public EntitlementDefinition getEntitlementDef() {
        return entitlementDef;
    }

    public Entitlement getUserEntitlementMatch() {
        return userEntitlementMatch;
    }

    public List<Integer> getGroupEntitlementMatches() {
        return groupEntitlementMatches;
    }

    public GroupEntitlement getChosenGroupEntitlement() {
        return chosenGroupEntitlement;
    }
    
    /**
     * Returns null only when there is neither a user match nor a chosen group entitlement.
     */
    @Nullable
    public Entitlement findChosenEntitlement() {
        // user entitlement always takes precedence over group entitlement
        if (userEntitlementMatch != null) {
            return userEntitlementMatch;
        }

        if (chosenGroupEntitlement != null) {
            return chosenGroupEntitlement;
        }

        return null;
    }

    @Nullable
    public ActivationPolicy findActivationPolicy() {
        ActivationPolicy retVal = null;
        Entitlement chosenEntitlement = findChosenEntitlement();
        if (null != chosenEntitlement) {
            // A negative entitlement yields null just as having no entitlement does, so a caller
            // cannot tell the two cases apart from this value alone.
            retVal = (chosenEntitlement.isNegative() ? null : chosenEntitlement.getActivationPolicy());
        }
        return retVal;
    }
}
