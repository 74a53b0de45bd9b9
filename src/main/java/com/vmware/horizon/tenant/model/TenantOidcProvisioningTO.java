/*
 * Input for tenant OIDC provisioning. It holds a tenant, client id, client secret and external
 * organization identifier, all marked NotBlank, plus an optional configuration URL. Values are
 * fixed at construction and exposed only through getters.
 */
package com.vmware.horizon.tenant.model;

import org.hibernate.validator.constraints.NotBlank;

public class TenantOidcProvisioningTO {

    /**
     * Each NotBlank rejects null, empty or whitespace-only text, but only when a bean validator is
     * run on the object. The message text is what that validator reports for the field.
     */
    @NotBlank(message = "oidc.tenant.required")
    private String tenant;
    @NotBlank(message = "oidc.client.id.required")
    private String clientId;
    @NotBlank(message = "oidc.client.secret.required")
    private String clientSecret;
    @NotBlank(message = "oidc.external.org.identifier.required")
    private String externalOrgIdentifier;
    /**
     * This field has no constraint and may be null.
     */
    private String configurationUrl;

    public TenantOidcProvisioningTO() {
    }

    /**
     * Delegates to the five-argument constructor with configurationUrl set to null.
     */
    public TenantOidcProvisioningTO(String tenant, String clientId, String clientSecret, String externalOrgIdentifier) {
        this(tenant, clientId, clientSecret, externalOrgIdentifier, null);
    }

    public TenantOidcProvisioningTO(String tenant, String clientId, String clientSecret, String externalOrgIdentifier, String configurationUrl) {
        this.tenant = tenant;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.externalOrgIdentifier = externalOrgIdentifier;
        this.configurationUrl = configurationUrl;
    }

    public String getTenant() {

        return tenant;
    }

    public String getClientId() {

        return clientId;
    }

    public String getClientSecret() {

        return clientSecret;
    }

    public String getExternalOrgIdentifier() {

        return externalOrgIdentifier;
    }

    public String getConfigurationUrl() {

        return configurationUrl;
    }
}
