package com.vmware.horizon.entitlement.model;

import java.util.UUID;

/**
 * Describes a top-level (resource) of group entitlement validation rules / model.
 */
public class GroupEntitlementDefinition extends AbstractEntitlementDefinition {

    /**
     * The id is the group's subject id; EntitlementDefinitionTO maps it to GROUPS.
     */
    public GroupEntitlementDefinition(String id, UUID catalogItemId, ActivationPolicy activationPolicy) {
        super(id, catalogItemId, activationPolicy);
    }

}
