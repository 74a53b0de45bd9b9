/*
 * VM template for Windows 365 that binds the Windows 365 network, image, provider and resource
 * container config classes as its generic arguments. The constructor sets providerType to
 * WINDOWS_365 after the base constructor runs, and getProviderType returns that field while
 * limiting the schema's allowed values to WINDOWS_365.
 */
package com.vmware.horizon.sg.clouddriver.impl.windows365.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderType;
import com.vmware.horizon.sg.clouddriver.base.model.VmTemplate;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Schema(description = "DTemplate configuration for Windows 365")
public class VmTemplateWindows365 extends VmTemplate<NetworkConfigWindows365, ImageConfigWindows365, ProviderConfigWindows365,ResourceContainerConfigWindows365> {

    @Override
    @Schema(allowableValues = {"WINDOWS_365"})
    public ProviderType getProviderType() {
        return this.providerType;
    }

    public VmTemplateWindows365() {
        super();
        this.providerType = ProviderType.WINDOWS_365;
    }
}
