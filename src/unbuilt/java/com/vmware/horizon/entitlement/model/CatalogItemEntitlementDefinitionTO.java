/*
 * Carries one subject id and its activation policy. The catalog item is not held in this object.
 */
package com.vmware.horizon.entitlement.model;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;

/**
 * Describes the validation rules of a single item in a catalog item entitlement creation request.
 */
public class CatalogItemEntitlementDefinitionTO {

    /**
     * NotBlank rejects null, empty and whitespace-only ids and reports the given message key.
     */
    @NotBlank(message = "entitlement.definition.subject.id.required")
    private String subjectId;

    @NotNull(message = "entitlement.definition.activation.policy.required")
    private ActivationPolicy activationPolicy;

    @SuppressWarnings("unused")
    private CatalogItemEntitlementDefinitionTO() {
        // Ignore, needed internally
    }

    /**
     * Does no checking of its own. A blank id or a null policy is only reported when a validator
     * runs.
     */
    public CatalogItemEntitlementDefinitionTO(String subjectId, ActivationPolicy activationPolicy) {
        this.subjectId = subjectId;
        this.activationPolicy = activationPolicy;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public ActivationPolicy getActivationPolicy() {
        return activationPolicy;
    }

}
