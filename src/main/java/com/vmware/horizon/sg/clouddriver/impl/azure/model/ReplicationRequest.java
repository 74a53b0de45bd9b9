/*
 * Request body naming one VM and the region and resource group to copy its disks to; only vmId is
 * marked required in the schema, and the builder or setters fill the fields.
 */
package com.vmware.horizon.sg.clouddriver.impl.azure.model;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Replication of one VM's disks to a target region.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "VM replication request")
public class ReplicationRequest {
    @Schema(description = "ID of the VM to replicate", requiredMode = Schema.RequiredMode.REQUIRED)
    String vmId;

    @Schema(description = "Region to replicate to", example = "eastus2")
    String targetRegion;

    @Schema(description = "Resource group to replicate to")
    String targetResourceGroup;
}
