/*
 * Models a group's entitlement to a catalog item as a subclass of AbstractEntitlementDefinition,
 * mapped to JSON with null fields left out on write and unknown properties ignored on read.
 */
package com.vmware.horizon.entitlement.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.UUID;

/**
 * Defines how to entitle a given group to a catalog item.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupEntitlementDefinition extends AbstractEntitlementDefinition {

    public GroupEntitlementDefinition(String groupId, UUID catalogItemId,
            ActivationPolicy activationPolicy,
            Boolean negative) {
        // All four arguments go unchanged to the base constructor.
        super(groupId, catalogItemId, activationPolicy, negative);
    }

}
