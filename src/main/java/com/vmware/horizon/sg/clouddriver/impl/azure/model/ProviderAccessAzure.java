/*
 * Access to one Azure subscription in a tenant and region, signing in with a CredentialAzure; the
 * constructor fixes type to AZURE, and the getType override limits the schema to that value.
 */
package com.vmware.horizon.sg.clouddriver.impl.azure.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderAccess;
import com.vmware.horizon.sg.clouddriver.base.model.ProviderType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Schema(description = "Cloud provider access for Azure", allOf = ProviderAccess.class, discriminatorProperty = "type")
@Data
@EqualsAndHashCode(callSuper = true)
public class ProviderAccessAzure extends ProviderAccess<CredentialAzure> {
    @Schema(description = "Azure AD tenant ID")
    String tenantId;

    @Schema(description = "Azure subscription ID")
    String subscriptionId;

    @Schema(description = "Azure region id", example = "westus2")
    String region;

    /**
     * Lombok adds no constructor because this one exists, so every instance starts with type
     * AZURE.
     */
    public ProviderAccessAzure() {
        type = ProviderType.AZURE;
    }

    @Override
    @Schema(description = "Type of cloud provider", allowableValues = "AZURE", accessMode = Schema.AccessMode.READ_ONLY)
    public ProviderType getType() {
        return type;
    }

    @Override
    public String toString() {
        // Replaces the Lombok toString, so only tenantId and subscriptionId are printed; id, name,
        // region and the credential are not.
        return "ProviderAccessAzure{tenantId=" + tenantId + ", subscriptionId=" + subscriptionId + "}";
    }
}
