/*
 * Holds a client id and client secret pair, created either empty for binding or filled through the
 * two-argument constructor.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Client credentials handed out when an activation code is redeemed.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class OAuth2ClientActivationDetails {

    private String clientId;
    /**
     * Stored and returned as a plain String, so serializing this object writes the secret out.
     */
    private String clientSecret;

    public OAuth2ClientActivationDetails() {
    }

    /**
     * Builds a filled instance in one step; the values are stored as passed, with no null check.
     */
    public OAuth2ClientActivationDetails(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

}
