/*
 * Openstack resource container named by a cluster reference and a name. With callSuper false,
 * equals and hashCode look only at these two fields and ignore all inherited state, whereas
 * toString does include the parent's output.
 */
package com.vmware.horizon.sg.clouddriver.impl.openstack.model;

import com.vmware.horizon.sg.clouddriver.base.model.ResourceContainerConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * This class extends the ResourceContainerConfig model for Openstack
 */
@Schema(description = "Resource Container configuration for Openstack")
@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@ToString(callSuper = true)
public class ResourceContainerConfigOpenstack extends ResourceContainerConfig {
    @Schema(description = "Openstack Cluster Reference")
    String clusterReference;
    @Schema(description = "Openstack Cluster Name")
    String name;
}
