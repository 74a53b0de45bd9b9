package com.vmware.horizon.entitlement.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

import javax.validation.constraints.NotNull;

/**
 * Defines how to entitle a given subject to a catalog item.
 */
public class SubjectEntitlementDefinitionTO {

    @NotNull(message = "entitlement.definition.catalogitem.id.required")
    private UUID catalogItemId;

    @NotNull(message = "entitlement.definition.activation.policy.required")
    private ActivationPolicy activationPolicy;

    @JsonProperty(required=false, defaultValue = "false")
    private Boolean negative;

    private SubjectEntitlementDefinitionTO() {
        // for Jackson to use Reflection.
    }

    /**
     * Construct a single subject entitlement for the given catalog item, with
     * a given activation policy.
     *
     * @param catalogItemId - associate the entitlement with this catalog item
     *            id.
     * @param activationPolicy - immediately active or inactive upon creation?
     * @param negative - if true, this is a negative entitlement to this catalog
     *            item; a false value is stored as null.
     */
    public SubjectEntitlementDefinitionTO(UUID catalogItemId,
            ActivationPolicy activationPolicy,
            Boolean negative) {

        // The ID and policy are stored as given; only the validation annotations, when a validator
        // runs, reject null values.
        this.catalogItemId = catalogItemId;
        this.activationPolicy = activationPolicy;
        // Only true is kept. Null, false and Boolean.FALSE all become null, so a stored value is
        // either TRUE or null.
        this.negative = (negative != null && negative) ? negative : null;
    }

    public UUID getCatalogItemId() {
        return catalogItemId;
    }

    public ActivationPolicy getActivationPolicy() {
        return activationPolicy;
    }

    /**
     * Can return null, so unboxing it straight into a boolean throws a NullPointerException.
     */
    public Boolean isNegative() {
        return negative;
    }

}
