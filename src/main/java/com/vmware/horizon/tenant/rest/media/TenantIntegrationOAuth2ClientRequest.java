/*
 * Holds the fields of a request to set up an OAuth2 client for a child tenant, as plain strings
 * stored unchanged. There are no setters, so values come only from the constructors or from a
 * framework that writes fields directly; the one-argument constructor leaves every field but the
 * child tenant null.
 */
package com.vmware.horizon.tenant.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class TenantIntegrationOAuth2ClientRequest extends AbstractMediaType
{
    private String childTenant;
    private String clientId;
    /**
     * Scopes and grant types are each held as one string; any list format inside them is left to
     * whoever reads the value.
     */
    private String scopes;
    private String redirectUri;
    private String authGrantTypes;
    private String ruleSetName;

    public TenantIntegrationOAuth2ClientRequest()
    {
    }

    public TenantIntegrationOAuth2ClientRequest(String childTenant)
    {
        this.childTenant = childTenant;
    }

    public TenantIntegrationOAuth2ClientRequest(String childTenant,
            String clientId,
            String scopes,
            String redirectUri,
            String authGrantTypes,
            String ruleSetName)
    {
        this.childTenant = childTenant;
        this.clientId = clientId;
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
