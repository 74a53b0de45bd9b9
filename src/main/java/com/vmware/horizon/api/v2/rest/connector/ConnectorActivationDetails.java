/*
 * A JAXB root-element bean returned on connector activation. It carries an OAuth2 client id and
 * secret plus an identity provider's id and name. It has only plain accessors with no validation,
 * so any field may be null.
 */
package com.vmware.horizon.api.v2.rest.connector;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ConnectorActivationDetails {

    private String oauth2ClientId;
    private String oauth2ClientSecret;
    /**
     * Boxed Integer, so a missing provider id stays null rather than defaulting to zero.
     */
    private Integer identityProviderId;
    private String identityProviderName;

    public String getOauth2ClientId() {
        return oauth2ClientId;
    }

    public String getOauth2ClientSecret() {
        return oauth2ClientSecret;
    }

    public Integer getIdentityProviderId() {
        return identityProviderId;
    }

    public String getIdentityProviderName() {
        return identityProviderName;
    }

    public void setOauth2ClientId(String oauth2ClientId) {
        this.oauth2ClientId = oauth2ClientId;
    }

    public void setOauth2ClientSecret(String oauth2ClientSecret) {
        this.oauth2ClientSecret = oauth2ClientSecret;
    }

    public void setIdentityProviderId(Integer identityProviderId) {
        this.identityProviderId = identityProviderId;
    }

    public void setIdentityProviderName(String identityProviderName) {
        this.identityProviderName = identityProviderName;
    }

}
