/*
 * Carries a refresh-token grant request. Client id, secret and scope go into a nested access-grant
 * token tagged with the refresh_token grant type. The refresh token itself serves as this token's
 * credentials, and profile extensions are held as passed, possibly null. The principal is taken
 * from the nested client token, and nothing here marks the token authenticated.
 */
package com.vmware.horizon.common.api.components.oauth2;

import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.oauth2.provider.AccessGrantAuthenticationToken;

/**
 * An Authentication implementation that can be used for an OAuth2.0 refresh_token grant.
 * It encapsulates the OAuth2 client_id and client_secret and also the OAuth2 refresh_token.
 */
public class ScopeRefreshAuthenticationToken extends AbstractAuthenticationToken
{
    private final String refreshToken;
    private AccessGrantAuthenticationToken clientAuthentication;
    private final Map<String, String> profileExtensions;

    public ScopeRefreshAuthenticationToken(String clientId, String clientSecret,
                                           String refreshToken, @Nullable Set<String> scope,
                                           @Nullable Map<String, String> profileExtensions)
    {
        super(null);
        // The grant type string is fixed, so this token always describes a refresh_token grant
        // whatever the caller passes.
        this.clientAuthentication = new AccessGrantAuthenticationToken(clientId, clientSecret,
                scope, "refresh_token");
        this.refreshToken = refreshToken;
        this.profileExtensions = profileExtensions;
    }

    public AccessGrantAuthenticationToken getClientAuthentication()
    {
        return clientAuthentication;
    }

    public String getRefreshToken()
    {
        return refreshToken;
    }

    @Override
    public Object getCredentials()
    {
        return refreshToken;
    }

    @Override
    public Object getPrincipal()
    {
        // Reports the client as principal, not a user.
        return clientAuthentication.getPrincipal();
    }

    public Map<String, String> getProfileExtensions()
    {
        return profileExtensions;
    }
}
