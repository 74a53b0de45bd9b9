/*
 * Mirrors the OAuth2 client request fields and adds the client secret, forming the response body
 * for that setup. All seven values are set together by the full constructor and read back by
 * getters, with no setters; the no-argument constructor leaves them all null for frameworks that
 * build the object reflectively.
 */
package com.vmware.horizon.tenant.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class TenantIntegrationOAuth2ClientResponse extends AbstractMediaType
{
    private String childTenant;
    private String clientId;
    /**
     * Only this type carries the secret, since the request type has no such field; the getter
     * returns the value exactly as stored.
     */
    private String clientSecret;
    private String scopes;
    private String redirectUri;
    private String authGrantTypes;
    private String ruleSetName;

    public TenantIntegrationOAuth2ClientResponse()
    {
    }

    public TenantIntegrationOAuth2ClientResponse(String childTenant,
            String clientId,
            String clientSecret,
            String scopes,
            String redirectUri,
            String authGrantTypes,
            String ruleSetName)
    {
        this.childTenant = childTenant;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.scopes = scopes;
        this.redirectUri = redirectUri;
        this.authGrantTypes = authGrantTypes;
        this.ruleSetName = ruleSetName;
    }

    public String getChildTenant()
    {
        return childTenant;
    }

    public String getClientId()
    {
        return clientId;
    }

    public String getClientSecret()
    {
        return clientSecret;
    }

    public String getScopes()
    {
        return scopes;
    }

    public String getRedirectUri()
    {
        return redirectUri;
    }

    public String getAuthGrantTypes()
    {
        return authGrantTypes;
    }

    public String getRuleSetName()
    {
        return ruleSetName;
    }

}
