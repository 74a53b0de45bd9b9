/*
 * Per-container AVD settings: the Azure container base plus a host pool name and a host pool token
 * timeout. Both added fields are nullable and have Lombok accessors.
 */
package com.vmware.horizon.sg.clouddriver.impl.avd.model;

import com.vmware.horizon.sg.clouddriver.impl.azure.model.ResourceContainerConfigAzureBase;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Azure Virtual Desktop configuration options for each CONTAINER
 */
@Getter
@Setter
@NoArgsConstructor
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Resource Container configuration for AVD")
public class ResourceContainerConfigAVD extends ResourceContainerConfigAzureBase {
    @Schema(description = "The host pool name")
    private String hostPoolName;

    @Schema(description = "The host pool token timeout in minutes")
    private Integer hostPoolTokenTimeoutMinutes;
}
