/*
 * VM template for Akka that binds the base template's network, image, provider and resource
 * container types to their Akka classes and sets providerType to AKKA.
 */
package com.vmware.horizon.sg.clouddriver.impl.akka.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderType;
import com.vmware.horizon.sg.clouddriver.base.model.VmTemplate;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.ToString;

@ToString(callSuper = true)
public class VmTemplateAkka extends VmTemplate<NetworkConfigAkka,
        ImageConfigAkka, ProviderConfigAkka, ResourceContainerConfigAkka> {

    public VmTemplateAkka() {
        providerType = ProviderType.AKKA;
    }

    /**
     * Overridden to document AKKA as the only allowed value.
     */
    @Override
    @Schema(allowableValues = "AKKA")
    public ProviderType getProviderType() {
        return providerType;
    }
}
