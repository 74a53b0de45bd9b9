/*
 * Resource container configuration for Nutanix that identifies a Prism cluster by reference and
 * name on top of the shared ResourceContainerConfig model.
 */
package com.vmware.horizon.sg.clouddriver.impl.nutanix.model;

import com.vmware.horizon.sg.clouddriver.base.model.ResourceContainerConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Because callSuper is false, equality uses only clusterReference and name, ignoring inherited
 * fields.
 */
@Schema(description = "Resource Container configuration for Nutanix")
@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@ToString(callSuper = true)
public class ResourceContainerConfigNutanix extends ResourceContainerConfig {
    @Schema(description = "Prism Cluster Reference")
    String clusterReference;

    @Schema(description = "Prism Cluster Name")
    String name;

}
