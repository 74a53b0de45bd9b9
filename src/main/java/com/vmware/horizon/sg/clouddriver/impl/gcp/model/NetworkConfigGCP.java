/*
 * Holds GCP network settings: the legacy single VPC and subnet names, a list of subnets each tied
 * to its own VPC, and the public IP type. Patch merges another config into this one field by field
 * and returns whether any field changed.
 */
package com.vmware.horizon.sg.clouddriver.impl.gcp.model;

import com.vmware.horizon.sg.clouddriver.base.model.NetworkConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.apache.commons.collections4.ListUtils;

@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Network configuration for GCP")
public class NetworkConfigGCP extends NetworkConfig<NetworkConfigGCP>
{
    @Deprecated
    @Schema(description = "VPC network name", name = "vpcNetworkName")
    String vpcNetworkName;

    @Deprecated
    @Schema(description = "Subnet name")
    String subnetName;

    @Schema(description = "Subnets available to this template, each paired with the VPC network " +
            "that owns it. One or more; VMs are placed across them by the subnet picker.")
    List<SubnetConfigGCP> subnets;

    @Schema(description = "Public IP address type.",
            allowableValues = {"None", "Dynamic"},
            example = "None")
    String publicIpAddressType;

    /**
     * Each field is taken from the other config only when it is non-null and differs, so null
     * means keep the current value, and no field can be cleared this way.
     */
    @Override
    protected boolean patch(NetworkConfigGCP network) {
        boolean isPatched = false;

        String otherVpcNetworkName = network.getVpcNetworkName();
        if (otherVpcNetworkName != null && !otherVpcNetworkName.equals(getVpcNetworkName()))
        {
            setVpcNetworkName(otherVpcNetworkName);
            isPatched = true;
        }

        String otherSubnetName = network.getSubnetName();
        if (otherSubnetName != null && !otherSubnetName.equals(getSubnetName()))
        {
            setSubnetName(otherSubnetName);
            isPatched = true;
        }

        // ListUtils.isEqualList compares the lists element by element in order, so [a, b] against
        // [b, a] counts as a change; the other config's list instance itself is stored, not a
        // copy.
        List<SubnetConfigGCP> otherSubnets = network.getSubnets();
        if (otherSubnets != null && !ListUtils.isEqualList(otherSubnets, getSubnets()))
        {
            setSubnets(otherSubnets);
            isPatched = true;
        }

        String otherPublicIpAddressType = network.getPublicIpAddressType();
        if (otherPublicIpAddressType != null && !otherPublicIpAddressType.equals(getPublicIpAddressType()))
        {
            setPublicIpAddressType(otherPublicIpAddressType);
            isPatched = true;
        }

        return isPatched;
    }
}
