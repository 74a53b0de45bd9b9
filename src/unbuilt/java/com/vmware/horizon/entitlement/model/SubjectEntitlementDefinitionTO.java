/*
 * Carries a required catalog item and activation policy. No subject is held in this object.
 */
package com.vmware.horizon.entitlement.model;

import java.util.UUID;

import javax.validation.constraints.NotNull;

public class SubjectEntitlementDefinitionTO {

    @NotNull(message = "entitlement.definition.catalogitem.id.required")
    private UUID catalogItemId;

    @NotNull(message = "entitlement.definition.activation.policy.required")
    private ActivationPolicy activationPolicy;

    @SuppressWarnings("unused")
    private SubjectEntitlementDefinitionTO() {
        // Ignore, needed internally
    }

    /**
     * Accepts nulls, which the NotNull constraints only report when a validator runs. The class
     * does not override equals, so instances compare by identity.
     */
    public SubjectEntitlementDefinitionTO(UUID catalogItemId, ActivationPolicy activationPolicy) {
        this.catalogItemId = catalogItemId;
        this.activationPolicy = activationPolicy;
    }

    public UUID getCatalogItemId() {
        return catalogItemId;
    }

    public ActivationPolicy getActivationPolicy() {
        return activationPolicy;
    }

}
