/*
 * Openstack subnet details that add a MAC address, uuid, kind and connection flag to the base
 * subnet; equals and hashCode also include the inherited fields.
 */
package com.vmware.horizon.sg.clouddriver.impl.openstack.model;

import com.vmware.horizon.sg.clouddriver.base.model.SubnetConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * This class extends the SubnetConfig model for Openstack
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Subnet configuration for Openstack")
public class SubnetConfigOpenstack extends SubnetConfig {
    @Schema(description = "Mac Address")
    private String macAddress;
    @Schema(description = "Subnet uuid")
    private String uuid;
    @Schema(description = "Subnet kind")
    private String kind;
    /**
     * A boxed Boolean, so null is possible as well as true and false.
     */
    @Schema(description = "Subnet is connected")
    private Boolean isConnected;

}
