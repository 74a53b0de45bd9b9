package com.vmware.horizon.common.api.components.oauth2;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.oauth2.provider.ClientAuthenticationToken;

/**
 * What an OAuth2 token is issued for: the authenticated client and, unless the client acts for
 * itself, the authenticated user. It counts as authenticated when both parts are.
 */
public class OAuth2Authentication extends AbstractAuthenticationToken {

    private final ClientAuthenticationToken clientAuthentication;
    private final Authentication userAuthentication;

    public OAuth2Authentication(@Nonnull ClientAuthenticationToken clientAuthentication,
                                @Nullable Authentication userAuthentication) {
        super(userAuthentication == null ? clientAuthentication.getAuthorities() : userAuthentication.getAuthorities());
        this.clientAuthentication = clientAuthentication;
        this.userAuthentication = userAuthentication;
        setAuthenticated(clientAuthentication.isAuthenticated()
                && (userAuthentication == null || userAuthentication.isAuthenticated()));
    }

    @Nonnull
    public ClientAuthenticationToken getClientAuthentication() {
        return clientAuthentication;
    }

    @Nullable
    public Authentication getUserAuthentication() {
        return userAuthentication;
    }

    /** The user, or the client when it acts for itself. */
    @Override
    public Object getPrincipal() {
        return userAuthentication == null ? clientAuthentication.getPrincipal() : userAuthentication.getPrincipal();
    }

    @Override
    public Object getCredentials() {
        return "";
    }
}
