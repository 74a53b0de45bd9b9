/*
 * Access to a vCenter server at host and port, signing in with a CredentialVSphere; the
 * constructor sets type to VSPHERE, and getType narrows the schema to that value.
 */
package com.vmware.horizon.sg.clouddriver.impl.vsphere.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderAccess;
import com.vmware.horizon.sg.clouddriver.base.model.ProviderType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Schema(description = "Cloud provider access for vSphere", allOf = ProviderAccess.class, discriminatorProperty = "type")
@Data
@EqualsAndHashCode(callSuper = true)
public class ProviderAccessVSphere extends ProviderAccess<CredentialVSphere> {
    @Schema(description = "vCenter server host name")
    String host;

    /**
     * A boxed Integer, so an omitted port stays null rather than 0; 443 is only the schema
     * example.
     */
    @Schema(description = "vCenter server port", example = "443")
    Integer port;

    public ProviderAccessVSphere() {
        type = ProviderType.VSPHERE;
    }

    @Override
    @Schema(description = "Type of cloud provider", allowableValues = "VSPHERE", accessMode = Schema.AccessMode.READ_ONLY)
    public ProviderType getType() {
        return type;
    }
}
