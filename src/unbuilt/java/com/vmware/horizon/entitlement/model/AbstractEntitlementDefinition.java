/*
 * Holds the identity shared by user and group entitlement definitions: a subject id, a catalog
 * item and an activation policy, each with a Bean Validation constraint whose message is a key.
 * Equality and hashing are computed from the field values by reflection.
 */
package com.vmware.horizon.entitlement.model;

import java.util.UUID;

import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.validator.constraints.NotBlank;

/**
 * Describes a top-level (resource) of entitlement validation rules / model abstract entity.
 */
abstract class AbstractEntitlementDefinition {

    @NotBlank(message = "id.required")
    private String id;

    @NotNull(message = "catalogitem.required")
    private UUID catalogItemId;

    @NotNull(message = "activation.policy.required")
    private ActivationPolicy activationPolicy;

    /**
     * Stores the arguments without checking them. The constraints only take effect when a
     * validator is run on the object.
     */
    protected AbstractEntitlementDefinition(String id, UUID catalogItemId, ActivationPolicy activationPolicy) {
        this.id = id;
        this.catalogItemId = catalogItemId;
        this.activationPolicy = activationPolicy;
    }

    public String getId() {
        return id;
    }

    public UUID getCatalogItemId() {
        return catalogItemId;
    }

    public ActivationPolicy getActivationPolicy() {
        return activationPolicy;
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
