/*
 * Provider access for Akka: the constructor fixes the type to AKKA, an endpoint string is added,
 * and the credentials are typed as CredentialAkka.
 */
package com.vmware.horizon.sg.clouddriver.impl.akka.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderAccess;
import com.vmware.horizon.sg.clouddriver.base.model.ProviderType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Cloud provider access information for Akka
 */
@Getter
@Setter
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Schema(description = "Cloud provider access for Akka",
        allOf = ProviderAccess.class,
        discriminatorProperty = "type")

public class ProviderAccessAkka extends ProviderAccess<CredentialAkka> {
    @Schema(description = "End point for provider AKKA")
    String endPoint;

    public ProviderAccessAkka() {
        type = ProviderType.AKKA;
    }

    /**
     * Overridden only to attach schema metadata marking the type read-only with AKKA as its only
     * allowed value; it returns the field set in the constructor.
     */
    @Override
    @Schema(description = "Type of cloud provider",
            allowableValues = "AKKA",
            accessMode = Schema.AccessMode.READ_ONLY)
    public ProviderType getType() {
        return type;
    }

}
