/*
 * Openstack network configuration that carries a read-only subnet list, which patch replaces with
 * the list from another instance.
 */
package com.vmware.horizon.sg.clouddriver.impl.openstack.model;

import com.vmware.horizon.sg.clouddriver.base.model.NetworkConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.apache.commons.collections4.ListUtils;

/**
 * This class extends the NetworkConfig model for Openstack
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Schema(description = "Network configuration for Openstack")
public class NetworkConfigOpenstack extends NetworkConfig<NetworkConfigOpenstack> {
    @Schema(description = "Network Subnets", accessMode = Schema.AccessMode.READ_ONLY)
    private List<SubnetConfigOpenstack> subnets;

    /**
     * Takes the other network's subnets when they are non-null and differ by
     * ListUtils.isEqualList, which compares elements one by one in order. For example, [a,b]
     * against [b,a] counts as a change and returns true, while a null list leaves this one
     * untouched and returns false.
     */
    @Override
    protected boolean patch(NetworkConfigOpenstack network) {

        boolean isPatched = false;

        List<SubnetConfigOpenstack> otherSubnets = network.getSubnets();
        if (otherSubnets != null && !ListUtils.isEqualList(otherSubnets, this.getSubnets())) {
            // Stores the other instance's list object itself, so both configurations share it
            // afterwards.
            this.setSubnets(otherSubnets);
            isPatched = true;
        }

        return isPatched;
    }

}
