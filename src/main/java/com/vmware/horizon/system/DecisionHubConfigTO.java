/*
 * Carries connection settings for a decision hub service: a data URL, an auth URL, a client id and
 * a secret, each required and validated through bean validation annotations with their own message
 * keys.
 */
package com.vmware.horizon.system;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.vmware.horizon.validation.annotation.ValidURL;

import org.hibernate.validator.constraints.NotBlank;

/**
 * When serialized to JSON, fields that are null or empty strings are left out of the output.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class DecisionHubConfigTO {
    @NotBlank(message = "decisionhub.data.url.empty")
    @ValidURL(message = "decisionhub.data.url.not.valid", https = true)
    private String dataUrl;

    @NotBlank(message = "decisionhub.auth.url.empty")
    @ValidURL(message = "decisionhub.auth.url.not.valid", https = true)
    private String authUrl;

    @NotBlank(message = "decisionhub.client.id.empty")
    private String clientId;

    @NotBlank(message = "decisionhub.secret.empty")
    private String secret;

    /**
     * Leaves every field null; the public constructor calls it first and then sets all four.
     */
    private DecisionHubConfigTO(){

    }

    public DecisionHubConfigTO(String dataUrl, String authUrl, String clientId, String secret) {
        this();
        this.dataUrl = dataUrl;
        this.authUrl = authUrl;
        this.clientId = clientId;
        this.secret = secret;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public String getClientId() {
        return clientId;
    }

    public String getSecret() {
        return secret;
    }
}
