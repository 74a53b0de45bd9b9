/*
 * Describes access to a ZeroCloud provider as a ProviderAccess typed to CredentialZeroCloud. Its
 * constructor fixes the type to ZEROCLOUD, and it adds a host field that defaults to "dummy". The
 * static example methods build instances with only an id set, and the no-argument form uses
 * "zero-provider".
 */
package com.vmware.horizon.sg.clouddriver.impl.zerocloud.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderAccess;
import com.vmware.horizon.sg.clouddriver.base.model.ProviderType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Cloud provider access for ZeroCloud", allOf = ProviderAccess.class, discriminatorProperty = "type")
public class ProviderAccessZeroCloud extends ProviderAccess<CredentialZeroCloud> {

    @Getter
    @Setter
    @Schema(description = "Dummy host")
    String host = "dummy";

    public ProviderAccessZeroCloud() {
        this.type = ProviderType.ZEROCLOUD;
    }

    /**
     * Overridden only to attach read-only schema metadata listing ZEROCLOUD; it returns the
     * inherited field that the constructor set.
     */
    @Override
    @Schema(description = "Type of cloud provider",  allowableValues = "ZEROCLOUD", accessMode = Schema.AccessMode.READ_ONLY)
	public ProviderType getType() {
		return type;
	}

    public static ProviderAccessZeroCloud example() {
        return example("zero-provider");
    }

    public static ProviderAccessZeroCloud example(String id) {
        ProviderAccessZeroCloud example = new ProviderAccessZeroCloud();
        example.setId(id);
        return example;
    }
}
