/*
 * Carries mobile flow server settings: a server URL checked by ValidURL with https set, a client
 * id and a client secret, all required by NotBlank.
 */
package com.vmware.horizon.system;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.validation.annotation.ValidURL;

import org.hibernate.validator.constraints.NotBlank;

/**
 * Unknown JSON properties are ignored on deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class MobileFlowConfigTO {
    @NotBlank(message = "mobileflow.server.url.empty")
    @ValidURL(message = "mobileflow.server.url.not.valid", https = true)
    private String serverUrl;

    @NotBlank(message = "mobileflow.client.id.empty")
    private String clientId;

    @NotBlank(message = "mobileflow.client.secret.empty")
    private String clientSecret;

    private MobileFlowConfigTO(){

    }

    /**
     * This constructor does not call the private no-arg one, which does nothing anyway, so the
     * result is the same; the secret argument goes into clientSecret.
     */
    public MobileFlowConfigTO(String serverUrl, String clientId, String secret) {
        this.serverUrl = serverUrl;
        this.clientId = clientId;
        this.clientSecret = secret;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }


}
