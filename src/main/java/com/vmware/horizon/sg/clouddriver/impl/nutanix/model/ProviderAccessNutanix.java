/*
 * Access to a Nutanix Prism Central at host and port, signing in with a CredentialNutanix; the
 * constructor sets type to NUTANIX, and getType narrows the schema to that value.
 */
package com.vmware.horizon.sg.clouddriver.impl.nutanix.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderAccess;
import com.vmware.horizon.sg.clouddriver.base.model.ProviderType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Schema(description = "Cloud provider access for Nutanix", allOf = ProviderAccess.class, discriminatorProperty = "type")
@Data
@EqualsAndHashCode(callSuper = true)
public class ProviderAccessNutanix extends ProviderAccess<CredentialNutanix> {
    @Schema(description = "Prism Central host name")
    String host;

    /**
     * A boxed Integer, so an omitted port stays null rather than 0; 9440 is only the schema
     * example.
     */
    @Schema(description = "Prism Central port", example = "9440")
    Integer port;

    public ProviderAccessNutanix() {
        type = ProviderType.NUTANIX;
    }

    @Override
    @Schema(description = "Type of cloud provider", allowableValues = "NUTANIX", accessMode = Schema.AccessMode.READ_ONLY)
    public ProviderType getType() {
        return type;
    }
}
