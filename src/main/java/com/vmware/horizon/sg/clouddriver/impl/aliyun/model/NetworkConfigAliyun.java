/*
 * Aliyun network placement made of a VPC, its resource group, a virtual switch, its zone and an
 * optional security group. Gson binding and bean validation apply to these fields, and patch
 * merges another config into this one field by field.
 */
package com.vmware.horizon.sg.clouddriver.impl.aliyun.model;

import com.google.gson.annotations.SerializedName;
import com.vmware.horizon.sg.clouddriver.base.model.NetworkConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Schema(description = "Network configuration for Aliyun")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class NetworkConfigAliyun extends NetworkConfig<NetworkConfigAliyun> {

    @Schema(description = "VPC ID", name = "vpcId", example = "vpc-bp1rekv7lki4cl7mqdg6w")
    @NotBlank
    String vpcId;

    @Schema(description = "Resource Group ID of the VPC", name = "vpcResourceGroupId", example = "rg-aekzsksk5pm6ppi")
    @NotBlank
    String vpcResourceGroupId;

    @Schema(description = "Virtual Switch ID", name = "vSwitchId", example = "vsw-bp1kdjhpf517bw6k8z3or")
    @NotBlank
    @SerializedName(value = "vSwitchId", alternate = "vswitchId") // also accepts the all-lowercase spelling
    String vSwitchId;

    @Schema(description = "Virtual Switch Availability Zone ID", name = "vSwitchZoneId", example = "cn-hangzhou-i")
    @NotBlank
    @SerializedName(value = "vSwitchZoneId", alternate = "vswitchZoneId") // also accepts the all-lowercase spelling
    String vSwitchZoneId;

    @Schema(description = "VPC Network Security Group ID", name = "securityGroupId", example = "sg-bp1044hdsayqnt9i9ejx")
    private String securityGroupId;

    /**
     * Copies each non-null field of the argument that differs from the current value and returns
     * whether anything changed. A null in the argument leaves the field as it is, so patch cannot
     * clear a value. Example: with current vpcId vpc-a and an argument whose vpcId is vpc-b and
     * all else null, vpcId becomes vpc-b and the result is true; repeating the same call returns
     * false.
     */
    @Override
    protected boolean patch(NetworkConfigAliyun networkConfig) {
        // Set by any changed field; every field is checked, with no early return.
        boolean isPatched = false;

        String patchVpcId = networkConfig.getVpcId();
        if (patchVpcId != null && !patchVpcId.equals(getVpcId())) {
            setVpcId(patchVpcId);
            isPatched = true;
        }

        String patchResourceGroupId = networkConfig.getVpcResourceGroupId();
        if (patchResourceGroupId != null && !patchResourceGroupId.equals(getVpcResourceGroupId())) {
            setVpcResourceGroupId(patchResourceGroupId);
            isPatched = true;
        }

        String patchVSwitchId = networkConfig.getVSwitchId();
        if (patchVSwitchId != null && !patchVSwitchId.equals(getVSwitchId())) {
            setVSwitchId(patchVSwitchId);
            isPatched = true;
        }

        String patchVSwitchZoneId = networkConfig.getVSwitchZoneId();
        if (patchVSwitchZoneId != null && !patchVSwitchZoneId.equals(getVSwitchZoneId())) {
            setVSwitchZoneId(patchVSwitchZoneId);
            isPatched = true;
        }

        String patchSecurityGroupId = networkConfig.getSecurityGroupId();
        if (patchSecurityGroupId != null && !patchSecurityGroupId.equals(getSecurityGroupId())) {
            setSecurityGroupId(patchSecurityGroupId);
            isPatched = true;
        }
        // False when every field of the argument was null or equal to the current value.
        return isPatched;
    }
}
