package com.vmware.horizon.entitlement.model;

import java.util.UUID;

/**
 * Describes a top-level (resource) of user entitlement validation rules / model.
 */
public class UserEntitlementDefinition extends AbstractEntitlementDefinition {

    /**
     * The id is the user's subject id; EntitlementDefinitionTO maps it to USERS.
     */
    public UserEntitlementDefinition(String id, UUID catalogItemId, ActivationPolicy activationPolicy) {
        super(id, catalogItemId, activationPolicy);
    }

}
