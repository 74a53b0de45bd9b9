/*
 * Base for provider-specific configuration, carrying the id of the provider access to use;
 * validation rejects a blank id.
 */
package com.vmware.horizon.sg.clouddriver.base.model;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

import lombok.Data;

@Data
@Schema(description = "Cloud provider config")
public abstract class ProviderConfig {
    @Schema(description = "Provider access ID", example = "zerocloud-1", requiredMode = Schema.RequiredMode.REQUIRED)
    @NotBlank
    String providerAccessId;
}
