/*
 * Azure placement holding the resource group that new VMs go into; ResourceContainerConfigAzure
 * extends it, and Lombok's equals and toString include the parent fields.
 */
package com.vmware.horizon.sg.clouddriver.impl.azure.model;

import com.vmware.horizon.sg.clouddriver.base.model.ResourceContainerConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Schema(description = "Resource Container configuration for Azure Base")
public class ResourceContainerConfigAzureBase extends ResourceContainerConfig {
    @Schema(description = "The resource group the VMs are created in")
    String resourceGroup;
}
