/*
 * Wraps a list of identity providers together with a single version string.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The identity providers of a tenant with the ETag they were read under.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityProviders {

    private String version;
    /**
     * Elements are typed as the base IdentityProvider. The list is null until a setter or binding
     * fills it, so callers should check before iterating.
     */
    private List<IdentityProvider> identityProviders;

    public IdentityProviders() {
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<IdentityProvider> getIdentityProviders() {
        return identityProviders;
    }

    public void setIdentityProviders(List<IdentityProvider> identityProviders) {
        this.identityProviders = identityProviders;
    }

}
