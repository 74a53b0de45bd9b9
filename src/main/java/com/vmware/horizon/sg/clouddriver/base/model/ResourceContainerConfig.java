package com.vmware.horizon.sg.clouddriver.base.model;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * Where a template's VMs are placed in the provider (resource group or pool, folders); each provider
 * adds its fields.
 */
@Data
@Schema(description = "Resource container configuration")
public abstract class ResourceContainerConfig {
}
