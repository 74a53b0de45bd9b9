/*
 * Spring authentication token that holds a JWT assertion as its credentials. An inner
 * AccessGrantAuthenticationToken, built from the client id, secret and scope, supplies the
 * principal.
 */
package com.vmware.horizon.common.api.components.oauth2;

import java.util.Set;

import javax.annotation.Nullable;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.oauth2.provider.AccessGrantAuthenticationToken;

/**
 * Special authentication token for assertion-based client login
 */
public class JwtBearerAuthenticationToken extends AbstractAuthenticationToken {

    private final String assertion;
    private AccessGrantAuthenticationToken clientAuthentication;

    public JwtBearerAuthenticationToken(String clientId,
                                        String clientSecret,
                                        String assertion,
                                        @Nullable Set<String> scope) {
        // A null authority collection gives the token no granted authorities.
        super(null);
        // Tags the inner token with the standard JWT bearer grant-type URN.
        this.clientAuthentication = new AccessGrantAuthenticationToken(
                clientId,
                clientSecret,
                scope,
                "urn:ietf:params:oauth:grant-type:jwt-bearer");
        this.assertion = assertion;
    }

    public AccessGrantAuthenticationToken getClientAuthentication() {
        return clientAuthentication;
    }

    public String getAssertion() {
        return assertion;
    }

    @Override
    public Object getCredentials() {
        return assertion;
    }

    /**
     * Delegates to the inner token rather than storing a principal here.
     */
    @Override
    public Object getPrincipal() {
        return clientAuthentication.getPrincipal();
    }
}
