/*
 * Provider access for Windows 365 that carries an Azure tenant id alongside the inherited
 * credential reference. The constructor fixes the type to WINDOWS_365, and the getType override
 * returns that field while marking it read-only in the API schema. equals and hashCode include the
 * inherited state, while toString prints only the credential id and tenant id.
 */
package com.vmware.horizon.sg.clouddriver.impl.windows365.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderAccess;
import com.vmware.horizon.sg.clouddriver.base.model.ProviderType;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode(callSuper = true)
@ApiModel(description = "Cloud provider access for Windows365", parent = ProviderAccess.class, discriminator = "type")
public class ProviderAccessWindows365 extends ProviderAccess<CredentialWindows365> {
    @Schema(description = "Azure tenant id")
    String tenantId;

    public ProviderAccessWindows365() {
        this.type = ProviderType.WINDOWS_365;
    }

    /**
     * Overridden here so the API schema documents the fixed provider type.
     * @return the provider type, always WINDOWS_365 for this class.
     */
    @Override
    @Schema(description = "Type of cloud provider",
        allowableValues = "WINDOWS_365",
        accessMode = Schema.AccessMode.READ_ONLY)
    public ProviderType getType() {
        return this.type;
    }

    @Override
    public String toString() {
        return String.format("ProviderAccessWindows365 {'credentialId': '%s' tid %s}", this.getCredentialId(), tenantId);
    }
}
