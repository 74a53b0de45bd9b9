/*
 * AWS network settings for a container, with a patch step that merges another config into this
 * one. Patch copies each field of the incoming config only when it is non-null and differs from
 * the current value. A null therefore means leave unchanged and can never clear a field. The
 * return value tells the caller whether anything changed.
 */
package com.vmware.horizon.sg.clouddriver.impl.aws.model;

import com.vmware.horizon.sg.clouddriver.base.model.NetworkConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Arrays;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Partially (or totally) available configuration options for each CONTAINER
 */
@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Network configuration for AWS")
public class NetworkConfigAWS extends NetworkConfig<NetworkConfigAWS> {
    @Schema(description = "Network security group template Id")
    private String securityGroupTemplateId;

    @Schema(description = "Network security group", accessMode = Schema.AccessMode.READ_ONLY)
    private String securityGroupId;

    @Schema(description = "Public IP address type.", allowableValues = {"None", "Dynamic"}, example = "None")
    String publicIpAddressType;

    @Schema(description = "Public IP address SKU.", allowableValues = "Basic", example = "Basic")
    String publicIpAddressSku;

    @Schema(description = "Subnet ids")
    String[] subnetIds;

    /**
     * @param network The network configuration to patch with
     * @return true if there was actually a patch generated e.g. config changed, false otherwise
     */
    @Override
    protected boolean patch(NetworkConfigAWS network) {
        boolean isPatched = false;
        String otherSecurityGroupTemplateId = network.getSecurityGroupTemplateId();
        // A null in the incoming config is skipped. Because equals is called on the incoming
        // value, a null current value is simply replaced.
        if ((otherSecurityGroupTemplateId != null) && (!otherSecurityGroupTemplateId.equals(getSecurityGroupTemplateId()))) {
            setSecurityGroupTemplateId(otherSecurityGroupTemplateId);
            isPatched = true;
        }
        String otherSecurityGroupId = network.getSecurityGroupId();
        // The security group id is read-only in the schema, but patch still overwrites it from the
        // incoming config.
        if ((otherSecurityGroupId != null) && (!otherSecurityGroupId.equals(getSecurityGroupId()))) {
            setSecurityGroupId(otherSecurityGroupId);
            isPatched = true;
        }
        String otherPublicIpAddressType = network.getPublicIpAddressType();
        if ((otherPublicIpAddressType != null) && (!otherPublicIpAddressType.equals(getPublicIpAddressType()))) {
            setPublicIpAddressType(otherPublicIpAddressType);
            isPatched = true;
        }
        String otherPublicIpAddressSku = network.getPublicIpAddressSku();
        if ((otherPublicIpAddressSku != null) && (!otherPublicIpAddressSku.equals(getPublicIpAddressSku()))) {
            setPublicIpAddressSku(otherPublicIpAddressSku);
            isPatched = true;
        }
        String otherSubnetIds[] = network.getSubnetIds();
        // deepEquals compares array contents, so the same ids in the same order count as
        // unchanged. For example, with a current value of {a,b}, an incoming {b,a} is a change,
        // while {a,b} or null leaves the value as it is.
        if ((otherSubnetIds != null) && (!Arrays.deepEquals(otherSubnetIds, getSubnetIds()))) {
            setSubnetIds(otherSubnetIds);
            isPatched = true;
        }
        // Returns true if at least one of the five fields was replaced. An all-null or identical
        // patch returns false.
        return isPatched;
    }
}
