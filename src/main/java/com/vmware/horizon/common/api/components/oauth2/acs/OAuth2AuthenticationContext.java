/*
 * Groups the client side and the optional user side of an OAuth2 authentication so they can be
 * stored or passed as one object. Each part can be set with a plain setter or with a with-method
 * that returns this instance for chaining. Unknown JSON properties are skipped on read.
 */
package com.vmware.horizon.common.api.components.oauth2.acs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Parameters count as non-null unless marked, so the setters expect real contexts.
 */
@ParametersAreNonnullByDefault
@JsonIgnoreProperties(ignoreUnknown = true)
public class OAuth2AuthenticationContext
{
    private OAuth2ClientAuthenticationContext oAuth2ClientAuthenticationContext;
    private OAuth2UserAuthenticationContext oAuth2UserAuthenticationContext;

    public OAuth2ClientAuthenticationContext getoAuth2ClientAuthenticationContext()
    {
        return oAuth2ClientAuthenticationContext;
    }

    public void setOAuth2ClientAuthenticationContext(
        OAuth2ClientAuthenticationContext oAuth2ClientAuthenticationContext)
    {
        this.oAuth2ClientAuthenticationContext = oAuth2ClientAuthenticationContext;
    }

    /**
     * Null when no user context was set, as happens whenever only the client part is filled in.
     */
    @Nullable
    public OAuth2UserAuthenticationContext getoAuth2UserAuthenticationContext()
    {
        return oAuth2UserAuthenticationContext;
    }

    public void setOAuth2UserAuthenticationContext(
        OAuth2UserAuthenticationContext oAuth2UserAuthenticationContext)
    {
        this.oAuth2UserAuthenticationContext = oAuth2UserAuthenticationContext;
    }

    public OAuth2AuthenticationContext withOAuth2ClientAuthenticationContext(
        OAuth2ClientAuthenticationContext oAuth2ClientAuthenticationContext)
    {
        this.oAuth2ClientAuthenticationContext = oAuth2ClientAuthenticationContext;
        return this;
    }

    public OAuth2AuthenticationContext withOAuth2UserAuthenticationContext(
        OAuth2UserAuthenticationContext oAuth2UserAuthenticationContext)
    {
        this.oAuth2UserAuthenticationContext = oAuth2UserAuthenticationContext;
        return this;
    }
}
