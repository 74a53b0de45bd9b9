/*
 * Ties a refresh token to the OAuth2 authentication context it was issued under, along with a
 * stored hash of the token and an optional legacy integer id. Fields are set through setters or
 * through with-methods that return this instance for chaining.
 */
package com.vmware.horizon.common.api.components.oauth2.acs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@JsonIgnoreProperties(ignoreUnknown = true)
public class RefreshTokenContext
{
    private OAuth2AuthenticationContext oAuth2AuthenticationContext;
    private String refreshTokenHash;
    /**
     * Boxed Integer, so null means no legacy id was recorded.
     */
    private Integer legacyRefreshTokenId;

    public OAuth2AuthenticationContext getoAuth2AuthenticationContext()
    {
        return oAuth2AuthenticationContext;
    }

    public void setoAuth2AuthenticationContext(
        OAuth2AuthenticationContext oAuth2AuthenticationContext)
    {
        this.oAuth2AuthenticationContext = oAuth2AuthenticationContext;
    }

    public String getRefreshTokenHash()
    {
        return refreshTokenHash;
    }

    public void setRefreshTokenHash(String refreshTokenHash)
    {
        this.refreshTokenHash = refreshTokenHash;
    }

    public RefreshTokenContext withOAuth2AuthenticationContext(
        OAuth2AuthenticationContext oAuth2AuthenticationContext)
    {
        this.oAuth2AuthenticationContext = oAuth2AuthenticationContext;
        return this;
    }

    public RefreshTokenContext withRefreshToken(String refreshToken)
    {
        // Stores the argument unchanged in refreshTokenHash. No hashing happens here, so callers
        // pass the value that is meant to be stored.
        this.refreshTokenHash = refreshToken;
        return this;
    }

    public Integer getLegacyRefreshTokenId()
    {
        return legacyRefreshTokenId;
    }

    public RefreshTokenContext withLegacyRefreshTokenId(Integer legacyRefreshTokenId)
    {
        this.legacyRefreshTokenId = legacyRefreshTokenId;
        return this;
    }

}
