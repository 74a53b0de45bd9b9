/*
 * Holds the user side of an OAuth2 authentication: the authorization code, the claims of the
 * user's token and an acr value. Each field has a setter and a matching with-method that returns
 * this instance, so a context can be built in one chain. Unknown JSON properties are ignored when
 * reading.
 */
package com.vmware.horizon.common.api.components.oauth2.acs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OAuth2UserAuthenticationContext
{
    private String authorizationCode;
    private TokenClaims userTokenClaims;
    private String acr;


    public OAuth2UserAuthenticationContext withAuthorizationCode(String authorizationCode)
    {
        this.authorizationCode = authorizationCode;
        return this;
    }

    /**
     * Stores into userTokenClaims, the field behind getUserTokenClaims.
     */
    public OAuth2UserAuthenticationContext withTokenClaims(TokenClaims tokenClaims)
    {
        this.userTokenClaims = tokenClaims;
        return this;
    }

    public String getAuthorizationCode()
    {
        return authorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode)
    {
        this.authorizationCode = authorizationCode;
    }

    public TokenClaims getUserTokenClaims()
    {
        return userTokenClaims;
    }

    public void setUserTokenClaims(TokenClaims userTokenClaims)
    {
        this.userTokenClaims = userTokenClaims;
    }

    public String getAcr()
    {
        return acr;
    }

    public void setAcr(String acr)
    {
        this.acr = acr;
    }

    public OAuth2UserAuthenticationContext withAcr(String acr)
    {
        this.acr = acr;
        return this;
    }
}
