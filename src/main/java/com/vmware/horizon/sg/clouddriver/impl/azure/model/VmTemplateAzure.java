/*
 * Azure VM template that binds the four type parameters of VmTemplateAzureBase to the Azure
 * network, image, provider and resource container configs; the constructor fixes providerType to
 * AZURE, and the getter override limits the schema to that value.
 */
package com.vmware.horizon.sg.clouddriver.impl.azure.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Schema(description = "VM template configuration for Azure")
public class VmTemplateAzure extends VmTemplateAzureBase<NetworkConfigAzure, ImageConfigAzureBase, ProviderConfigAzure, ResourceContainerConfigAzure> {

    public VmTemplateAzure() {
        this.providerType = ProviderType.AZURE;
    }

    @Override
    @Schema(allowableValues = "AZURE")
    public ProviderType getProviderType() {
        return providerType;
    }
}
