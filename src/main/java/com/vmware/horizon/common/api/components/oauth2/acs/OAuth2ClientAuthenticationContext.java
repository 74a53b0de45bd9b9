package com.vmware.horizon.common.api.components.oauth2.acs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Per-client part of the context: the client id and its token claims. Unknown JSON fields are
 * ignored on read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OAuth2ClientAuthenticationContext
{
    private String clientId;
    private TokenClaims clientTokenClaims;

    public String getClientId()
    {
        return clientId;
    }

    public void setClientId(String clientId)
    {
        this.clientId = clientId;
    }

    public TokenClaims getClientTokenClaims()
    {
        return clientTokenClaims;
    }

    public void setClientTokenClaims(TokenClaims clientTokenClaims)
    {
        this.clientTokenClaims = clientTokenClaims;
    }
}
