/*
 * Subnet configuration for Nutanix that adds identity, cluster and connection details to the
 * shared SubnetConfig model.
 */
package com.vmware.horizon.sg.clouddriver.impl.nutanix.model;

import com.vmware.horizon.sg.clouddriver.base.model.SubnetConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality covers the inherited SubnetConfig fields plus the six fields here, which decides
 * whether NetworkConfigNutanix.patch treats two subnet lists as equal.
 */
@Schema(description = "Subnet configuration for Nutanix")
@Data
@EqualsAndHashCode(callSuper = true)
public class SubnetConfigNutanix extends SubnetConfig {
    @Schema(description = "Mac Address")
    private String macAddress;

    @Schema(description = "Subnet uuid")
    private String uuid;

    @Schema(description = "Subnet kind")
    private String kind;

    @Schema(description = "Subnet is connected")
    private Boolean isConnected;

    @Schema(description = "Cluster UUID")
    private String clusterUuid;

    @Schema(description = "Cluster name")
    private String clusterName;

}
