/*
 * AVD VM template that binds the Azure template base to the AVD network, image, provider and
 * container config types. It sets its provider type to AVD on construction.
 */
package com.vmware.horizon.sg.clouddriver.impl.avd.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderType;
import com.vmware.horizon.sg.clouddriver.impl.azure.model.VmTemplateAzureBase;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Schema(description = "VM template configuration for AVD")
public class VmTemplateAVD extends VmTemplateAzureBase<NetworkConfigAVD, ImageConfigAVD, ProviderConfigAVD, ResourceContainerConfigAVD> {
    @Override
    @Schema(allowableValues = "AVD")
    public ProviderType getProviderType() {
        // Returns the inherited field; the override restricts the documented schema values to AVD.
        return providerType;
    }

    @Override
    @Schema(description = "AVD CONTAINER configuration")
    public ResourceContainerConfigAVD getContainer() {
        // Delegates to the parent, so the typed AVD container is returned with AVD-specific schema
        // text.
        return super.getContainer();
    }

    @Schema(description = "Elastic GPU Template", type = "object")
    @Deprecated
    private VmTemplateAVD elasticGPUTemplate;

    public VmTemplateAVD() {
        this.providerType = ProviderType.AVD;
    }
}
