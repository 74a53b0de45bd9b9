/*
 * Holds the settings for reaching the remote service: its URL, an OAuth2 client id and secret, and
 * a separate client id, as a plain bean with getters and setters.
 */
package com.vmware.horizon.dirsync.model;

/**
 * Information about the "other" side of the connector that the implementation needs to connect to.
 */
public final class HorizonConfig
{
    /**
     * Every field starts null and stays null until its setter runs; no format or presence is
     * checked here.
     */
    private String serviceUrl;
    private String oAuth2ClientId;
    private String oAuth2ClientSecret;
    private String clientId;

    // Getters

    public String getServiceUrl() {
        return serviceUrl;
    }

    public String getOAuth2ClientId() {
        return oAuth2ClientId;
    }

    public String getOAuth2ClientSecret() {
        return oAuth2ClientSecret;
    }

    public String getClientId() {
        return clientId;
    }

    // Setters
    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public void setOAuth2ClientId(String oAuth2ClientId) {
        this.oAuth2ClientId = oAuth2ClientId;
    }

    public void setOAuth2ClientSecret(String oAuth2ClientSecret) {
        this.oAuth2ClientSecret = oAuth2ClientSecret;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
