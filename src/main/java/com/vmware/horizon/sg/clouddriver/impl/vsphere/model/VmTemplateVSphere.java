/*
 * vSphere VM template that binds the vSphere network, image, provider and resource container types
 * into VmTemplate and fixes the provider type.
 */
package com.vmware.horizon.sg.clouddriver.impl.vsphere.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderType;
import com.vmware.horizon.sg.clouddriver.base.model.VmTemplate;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Schema(description = "DTemplate configuration for vSphere")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class VmTemplateVSphere extends VmTemplate<NetworkConfigVSphere, ImageConfigVSphere, ProviderConfigVSphere, ResourceContainerConfigVSphere> {

    /**
     * Every instance starts as VSPHERE.
     */
    public VmTemplateVSphere() {
        this.providerType = ProviderType.VSPHERE;
    }

    /**
     * Overridden only to restrict the documented schema values to VSPHERE.
     */
    @Override
    @Schema(allowableValues = "VSPHERE")
    public ProviderType getProviderType() {
        return providerType;
    }
}
