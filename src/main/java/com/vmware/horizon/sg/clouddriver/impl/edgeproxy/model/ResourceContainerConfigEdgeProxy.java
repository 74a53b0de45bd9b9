/*
 * Edge-proxy resource container configuration that adds a datacenter name, with @Data accessors;
 * its equals, hashCode and toString also cover the parent's fields.
 */
package com.vmware.horizon.sg.clouddriver.impl.edgeproxy.model;

import com.vmware.horizon.sg.clouddriver.base.model.ResourceContainerConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Provider configuration for edge proxy")
public class ResourceContainerConfigEdgeProxy extends ResourceContainerConfig {
    @Schema(description = "The datacenter name")
    String datacenter;
}
