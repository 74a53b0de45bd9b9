/*
 * VM template for Nutanix that binds the generic VmTemplate to the Nutanix network, image,
 * provider and resource container types and fixes the provider type to NUTANIX.
 */
package com.vmware.horizon.sg.clouddriver.impl.nutanix.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderType;
import com.vmware.horizon.sg.clouddriver.base.model.VmTemplate;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Schema(description = "DTemplate configuration for Nutanix")
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
public class VmTemplateNutanix extends VmTemplate<NetworkConfigNutanix, ImageConfigNutanix, ProviderConfigNutanix, ResourceContainerConfigNutanix> {

    /**
     * Hidden from the generated API schema.
     */
    @Schema(description = "Resource Orchestration Service template to use", hidden = true)
    private String resourceManagerTemplate;

    /**
     * Sets the inherited providerType to NUTANIX after the superclass constructor runs.
     */
    public VmTemplateNutanix() {
        super();
        this.providerType=ProviderType.NUTANIX;
    }

    /**
     * Returns the inherited field, and the annotation limits the schema's allowed values to
     * NUTANIX.
     */
    @Override
    @Schema(allowableValues = "NUTANIX")
    public ProviderType getProviderType() {
        return providerType;
    }
}
