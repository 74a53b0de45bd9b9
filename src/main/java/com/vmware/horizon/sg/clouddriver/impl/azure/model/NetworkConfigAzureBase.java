/*
 * Carries Azure network settings on top of the shared network configuration: virtual network and
 * subnet names, public IP choices, security group references, read-only subnet details and a
 * default subnet. Patching copies each non-null field from another configuration when it differs
 * and returns whether any field changed. A null therefore means leave unchanged, so no field can
 * be cleared through a patch.
 */
package com.vmware.horizon.sg.clouddriver.impl.azure.model;

import com.google.gson.annotations.SerializedName;
import com.vmware.horizon.sg.clouddriver.base.model.NetworkConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.apache.commons.collections4.ListUtils;
import org.springframework.lang.NonNull;

@Schema(description = "Network configuration Azure Base")
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
public class NetworkConfigAzureBase extends NetworkConfig<NetworkConfigAzureBase> {

   /**
    * Gson reads either vNetName or vnetName from JSON but writes vNetName; the resource group
    * below follows the same rule.
    */
   @Schema(description = "Virtual network name", name = "vNetName")
   @SerializedName(value = "vNetName", alternate = "vnetName")
   @Deprecated
   String vNetName;

   @Schema(description = "Resource group of the virtual network", name = "vNetResourceGroup")
   @SerializedName(value = "vNetResourceGroup", alternate = "vnetResourceGroup")
   @Deprecated
   String vNetResourceGroup;

   /**
    * Has no serialized-name annotation, so Gson uses the field name subnetName as it stands.
    */
   @Schema(description = "Subnet name")
   @Deprecated
   String subnetName;

   @Schema(description = "Public IP address type.", allowableValues = { "None", "Dynamic" }, example = "None")
   String publicIpAddressType;

   @Schema(description = "Public IP address SKU.", allowableValues = { "Basic" }, example = "Basic")
   String publicIpAddressSku;

   @Schema(description = "Network security group template Id")
   private String securityGroupTemplateId;

   /**
    * The schema marks this as read-only, yet the patch below still copies a non-null incoming
    * value.
    */
   @Schema(description = "Network security group ", accessMode = Schema.AccessMode.READ_ONLY)
   private String securityGroupId;

   @Schema(description = "Network Security Group Name", accessMode = Schema.AccessMode.READ_ONLY)
   private String securityGroupName;

   /**
    * Compared during patch as an ordered list, element by element.
    */
   @Schema(description = "Network Subnets", accessMode = Schema.AccessMode.READ_ONLY)
   private List<SubnetConfigAzure> subnets;

   @Schema(description = "Default subnet")
   private String defaultSubnet;

   @Override
   protected boolean patch(@NonNull final NetworkConfigAzureBase network) {
      return patchInternal(network);
   }

   /**
    * Each block follows one rule: an incoming null is skipped, and any other value is set when it
    * is not equal to the current one. For example, current Dynamic with incoming None sets None
    * and returns true, while incoming null keeps Dynamic.
    */
   private boolean patchInternal(@NonNull final NetworkConfigAzureBase network) {
      boolean isPatched = false;
      final String otherVNetName = network.getVNetName();
      if (otherVNetName != null && !otherVNetName.equals(getVNetName())) {
         setVNetName(otherVNetName);
         isPatched = true;
      }
      final String otherVNetResourceGroup = network.getVNetResourceGroup();
      if (otherVNetResourceGroup != null && !otherVNetResourceGroup.equals(getVNetResourceGroup())) {
         setVNetResourceGroup(otherVNetResourceGroup);
         isPatched = true;
      }
      final String otherSubnetName = network.getSubnetName();
      if (otherSubnetName != null && !otherSubnetName.equals(getSubnetName())) {
         setSubnetName(otherSubnetName);
         isPatched = true;
      }
      final String otherPublicIpAddressType = network.getPublicIpAddressType();
      if (otherPublicIpAddressType != null && !otherPublicIpAddressType.equals(getPublicIpAddressType())) {
         setPublicIpAddressType(otherPublicIpAddressType);
         isPatched = true;
      }
      final String otherPublicIpAddressSku = network.getPublicIpAddressSku();
      if (otherPublicIpAddressSku != null && !otherPublicIpAddressSku.equals(getPublicIpAddressSku())) {
         setPublicIpAddressSku(otherPublicIpAddressSku);
         isPatched = true;
      }
      final String otherSecurityGroupTemplateId = network.getSecurityGroupTemplateId();
      if (otherSecurityGroupTemplateId != null && !otherSecurityGroupTemplateId.equals(getSecurityGroupTemplateId())) {
         setSecurityGroupTemplateId(otherSecurityGroupTemplateId);
         isPatched = true;
      }
      final String otherSecurityGroupId = network.getSecurityGroupId();
      if (otherSecurityGroupId != null && !otherSecurityGroupId.equals(getSecurityGroupId())) {
         setSecurityGroupId(otherSecurityGroupId);
         isPatched = true;
      }
      final String otherSecurityGroupName = network.getSecurityGroupName();
      if (otherSecurityGroupName != null && !otherSecurityGroupName.equals(getSecurityGroupName())) {
         setSecurityGroupName(otherSecurityGroupName);
         isPatched = true;
      }
      final List<SubnetConfigAzure> otherSubnets = network.getSubnets();
      // Subnets must match in the same order, so the same subnets in another order count as a
      // change and replace the list. The incoming list object itself is stored, so both
      // configurations then share it.
      if (otherSubnets != null && !ListUtils.isEqualList(otherSubnets, getSubnets())) {
         setSubnets(otherSubnets);
         isPatched = true;
      }
      final String otherDefaultSubnet = network.getDefaultSubnet();
      if (otherDefaultSubnet != null && !otherDefaultSubnet.equals(getDefaultSubnet())) {
         setDefaultSubnet(otherDefaultSubnet);
         isPatched = true;
      }
      // True if at least one field was replaced, false when the other configuration brought
      // nothing new.
      return isPatched;
   }
}
