/*
 * Placement settings for vSphere VMs: where they go (datacenter, compute resource, pool,
 * datastore, folder) and their sizing and hardware options.
 */
package com.vmware.horizon.sg.clouddriver.impl.vsphere.model;

import com.vmware.horizon.sg.clouddriver.base.model.ResourceContainerConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Schema(description = "Provider configuration for vSphere")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ResourceContainerConfigVSphere extends ResourceContainerConfig {
    @Schema(description = "The datacenter name")
    private String datacenter;

    @Schema(description = "The compute resource (cluster, host) name")
    private String computeResource;

    @Schema(description = "The resource Pool name")
    private String resourcePool;

    @Schema(description = "The datastore name")
    private String datastore;

    /**
     * Long wrapper, so an unset count stays null rather than zero.
     */
    @Schema(description = "The cpu count for the pool")
    private Long cpu;

    @Schema(description = "The total memory for the pool")
    private Long memory;

    @Schema(description = "The vmFolder moid")
    private String vmFolderMoid;

    @Schema(description = "The gpu profileId")
    private String gpuProfileId;

    /**
     * Primitive, so it defaults to false when not supplied; Lombok exposes it as isTpm.
     */
    @Schema(description = "The flag to indicate whether vTPM is required or not")
    private boolean tpm;
}
