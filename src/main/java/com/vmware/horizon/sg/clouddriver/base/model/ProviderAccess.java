package com.vmware.horizon.sg.clouddriver.base.model;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * Access to one cloud provider account: its type, which each subclass sets in its constructor, and
 * the credential it signs in with.
 *
 * @param <C> the provider's credential type
 */
@Data
@Schema(description = "Cloud provider access")
public abstract class ProviderAccess<C extends Credential> {
    @Schema(description = "Provider access ID", requiredMode = Schema.RequiredMode.REQUIRED)
    String id;

    @Schema(description = "Provider access name")
    String name;

    @Schema(description = "Type of cloud provider", accessMode = Schema.AccessMode.READ_ONLY)
    protected ProviderType type;

    @Schema(description = "ID of the credential used for this provider")
    String credentialId;

    @Schema(description = "The credential used for this provider")
    C credential;

    public abstract ProviderType getType();
}
