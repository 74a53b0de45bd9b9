/*
 * Openstack VM template that binds the generic template to the Openstack network, image, provider
 * and resource container types and fixes its provider type when it is constructed.
 */
package com.vmware.horizon.sg.clouddriver.impl.openstack.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderType;
import com.vmware.horizon.sg.clouddriver.base.model.VmTemplate;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * This class extends the VmTemplate model for Openstack
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ToString(callSuper = true)
@Schema(description = "DTemplate configuration for Openstack")
public class VmTemplateOpenstack extends VmTemplate<NetworkConfigOpenstack, ImageConfigOpenstack, ProviderConfigOpenstack, ResourceContainerConfigOpenstack> {
    /**
     * Hidden from the generated API schema, though it stays a normal property with Lombok
     * accessors.
     */
    @Schema(description = "Resource Orchestration Service template to use", hidden = true)
    private String resourceManagerTemplate;

    /**
     * Returns the inherited field that the constructor sets, and the schema lists OPENSTACK as the
     * only allowed value.
     */
    @Override
    @Schema(allowableValues = "OPENSTACK")
    public ProviderType getProviderType() {
        return providerType;
    }

    public VmTemplateOpenstack() {
        providerType = ProviderType.OPENSTACK;
    }

}
