package com.vmware.horizon.sg.clouddriver.base.model;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * One subnet a template's VMs can be placed on; each provider adds its fields.
 */
@Data
@Schema(description = "Subnet configuration")
public abstract class SubnetConfig {
    @Schema(description = "Subnet ID, in provider specific format")
    String id;

    @Schema(description = "Subnet name")
    String name;
}
