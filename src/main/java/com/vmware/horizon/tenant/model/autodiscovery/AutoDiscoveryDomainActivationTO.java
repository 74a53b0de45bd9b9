/*
 * Carries the activation token for an auto-discovery domain as a serializable, JSON-mapped value.
 * The public constructor sets the token and there is no setter, so code outside the class can only
 * read it.
 */
package com.vmware.horizon.tenant.model.autodiscovery;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import javax.annotation.Nonnull;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class AutoDiscoveryDomainActivationTO implements Serializable {

    private static final long serialVersionUID = 4213905792234042306L;

    private String activationToken;

    /**
     * A no-argument constructor lets Jackson create an empty instance by reflection before filling
     * in the token.
     */
    private AutoDiscoveryDomainActivationTO() {
    }

    public AutoDiscoveryDomainActivationTO(
            @Nonnull String activationToken) {
        this.activationToken = activationToken;
    }

    @Nonnull
    public String getActivationToken() {
        return activationToken;
    }
}
