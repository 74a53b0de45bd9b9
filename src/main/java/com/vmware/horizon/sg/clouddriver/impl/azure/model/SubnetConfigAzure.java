/*
 * Azure subnet that adds its virtual network, the network's resource group and an address prefix
 * to the inherited id and name.
 */
package com.vmware.horizon.sg.clouddriver.impl.azure.model;

import com.vmware.horizon.sg.clouddriver.base.model.SubnetConfig;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Subnet configuration for Azure")
public class SubnetConfigAzure extends SubnetConfig {
    @Schema(description = "Virtual network of the subnet", name = "vNetName")
    @JsonProperty("vNetName")
    @SerializedName(value = "vNetName", alternate = "vnetName")
    String vNetName;

    /**
     * Same naming rule as vNetName: vNetResourceGroup on output, with vnetResourceGroup also
     * accepted by Gson.
     */
    @Schema(description = "Resource group of the virtual network", name = "vNetResourceGroup")
    @JsonProperty("vNetResourceGroup")
    @SerializedName(value = "vNetResourceGroup", alternate = "vnetResourceGroup")
    String vNetResourceGroup;

    @Schema(description = "Address prefix of the subnet", example = "10.0.1.0/24")
    String addressPrefix;
}
