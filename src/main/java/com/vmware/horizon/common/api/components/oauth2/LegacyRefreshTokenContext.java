/*
 * Pairs a boxed refresh-token id, which may be null, with an OAuth2Authentication. Both are set
 * once in the constructor and only read afterward.
 */
package com.vmware.horizon.common.api.components.oauth2;

/**
 * Carries legacy refresh token id together with {@link OAuth2Authentication}
 */

public class LegacyRefreshTokenContext {

    private Integer legacyRefreshTokenId;
    private OAuth2Authentication oAuth2Authentication;

    public LegacyRefreshTokenContext(Integer legacyRefreshTokenId, OAuth2Authentication oAuth2Authentication) {
        this.legacyRefreshTokenId = legacyRefreshTokenId;
        this.oAuth2Authentication = oAuth2Authentication;
    }

    public Integer getLegacyRefreshTokenId() {
        return legacyRefreshTokenId;
    }

    public OAuth2Authentication getoAuth2Authentication() {
        return oAuth2Authentication;
    }
}
