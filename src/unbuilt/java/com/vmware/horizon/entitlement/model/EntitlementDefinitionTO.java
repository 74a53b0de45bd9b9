/*
 * Carries one entitlement body that names its subject by type and id, and converts to and from the
 * user and group definition models. Building from a definition takes the subject type from the
 * definition's class and uses the definition's id as the subject id. Converting back first checks
 * that the stored subject type matches the requested kind. The catalog item and activation policy
 * can be set after construction, but the subject type and id cannot.
 */
package com.vmware.horizon.entitlement.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.UUID;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Describes the model of an entitlement creation request.
 */
@ApiModel(description = "The entitlement resource body object.")
public class EntitlementDefinitionTO {

    private UUID catalogItemId;
    private EntitlementSubjectType subjectType;
    private String subjectId;
    private ActivationPolicy activationPolicy;

    /**
     * Leaves every field null. The four-argument constructor calls it first.
     */
    private EntitlementDefinitionTO() {
    }

    public EntitlementDefinitionTO(UUID catalogItemId, EntitlementSubjectType subjectType, String subjectId, ActivationPolicy activationPolicy) {
        this();
        this.catalogItemId = catalogItemId;
        this.subjectType = subjectType;
        this.subjectId = subjectId;
        this.activationPolicy = activationPolicy;
    }

    /**
     * Maps the definition's id to subjectId and fixes the type to USERS. Calling
     * toUserEntitlementDefinition on the result therefore yields a definition equal to the one
     * passed in.
     */
    public EntitlementDefinitionTO(UserEntitlementDefinition userEntitlementDefinition) {
        this(userEntitlementDefinition.getCatalogItemId(), EntitlementSubjectType.USERS, userEntitlementDefinition.getId(),
                userEntitlementDefinition.getActivationPolicy());
    }

    /**
     * Uses the same mapping as the user constructor, with the type fixed to GROUPS.
     */
    public EntitlementDefinitionTO(GroupEntitlementDefinition groupEntitlementDefinition) {
        this(groupEntitlementDefinition.getCatalogItemId(), EntitlementSubjectType.GROUPS, groupEntitlementDefinition.getId(),
                groupEntitlementDefinition.getActivationPolicy());
    }

    @ApiModelProperty(value = "The catalog item ID",
            example = "042eb1e6-61b0-451b-b35e-e9811e2459a2")
    public UUID getCatalogItemId() {
        return catalogItemId;
    }

    public void setCatalogItemId(UUID catalogItemId) {
        this.catalogItemId = catalogItemId;
    }

    @ApiModelProperty(value = "The entitlement subject type (USERS or GROUPS)",
            example = "GROUPS")
    public EntitlementSubjectType getSubjectType() {
        return subjectType;
    }

    @ApiModelProperty(value = "The Subject ID",
            example = "083ed8e6-6a39-461a-b0de-e9800e245900")
    public String getSubjectId() {
        return subjectId;
    }

    @ApiModelProperty(value = "The deployment type of the application on the user portal.",
            allowableValues = "AUTOMATIC,USER_ACTIVATED",
            example = "AUTOMATIC")
    public ActivationPolicy getActivationPolicy() {
        return activationPolicy;
    }

    public void setActivationPolicy(ActivationPolicy activationPolicy) {
        this.activationPolicy = activationPolicy;
    }

    /**
     * Any type other than USERS throws IllegalArgumentException, including a null subjectType,
     * whose message then ends in "null". No other field is checked, so null ids, items or policies
     * pass into the definition.
     */
    public UserEntitlementDefinition toUserEntitlementDefinition() {
        if (subjectType != EntitlementSubjectType.USERS) {
            throw new IllegalArgumentException("Cannot convert to user entitlement. The subject type is not users, it is: " + subjectType);
        }
        return new UserEntitlementDefinition(subjectId, catalogItemId, activationPolicy);
    }

    /**
     * Mirrors toUserEntitlementDefinition for GROUPS: a USERS or null type throws.
     */
    public GroupEntitlementDefinition toGroupEntitlementDefinition() {
        if (subjectType != EntitlementSubjectType.GROUPS) {
            throw new IllegalArgumentException("Cannot convert to group entitlement. The subject type is not groups, it is: " + subjectType);
        }
        return new GroupEntitlementDefinition(subjectId, catalogItemId, activationPolicy);
    }

    /**
     * Hashes all four fields by reflection, consistent with equals.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

}
