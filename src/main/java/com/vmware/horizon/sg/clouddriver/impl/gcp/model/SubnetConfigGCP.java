/*
 * Extends a subnet entry with the VPC network that owns it. Equality also covers the inherited
 * subnet fields, and the list comparison in the network config patch relies on this.
 */
package com.vmware.horizon.sg.clouddriver.impl.gcp.model;

import com.vmware.horizon.sg.clouddriver.base.model.SubnetConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Subnet configuration for GCP")
public class SubnetConfigGCP extends SubnetConfig
{
    @Schema(description = "VPC network owning this subnet. Bare name or relative self-link " +
            "(projects/{project}/global/networks/{name}).",
            name = "vpcNetworkName")
    String vpcNetworkName;
}
