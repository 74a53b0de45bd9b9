package com.vmware.horizon.sg.clouddriver.base.model;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * A named credential of a cloud provider account; each provider adds its secret fields.
 */
@Data
@Schema(description = "Cloud provider credential")
public abstract class Credential {
    @Schema(description = "Credential ID", requiredMode = Schema.RequiredMode.REQUIRED)
    String id;

    @Schema(description = "Credential name")
    String name;
}
