package org.springframework.security.oauth2.provider;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

/**
 * Stands in for the class of the same name of the spring-security-oauth2 1.0 milestones (not on
 * Maven Central): the authentication of an OAuth2 client by its id and secret, with the scope and
 * resources it asks for. The principal is the client id, the credentials the secret.
 */
public class ClientAuthenticationToken extends AbstractAuthenticationToken {

    private final String clientId;
    private final String clientSecret;
    private final Set<String> scope;
    private final Set<String> resourceIds;

    public ClientAuthenticationToken(String clientId, String clientSecret, Set<String> scope) {
        this(clientId, null, clientSecret, scope, null);
    }

    /**
     * With authorities, the client counts as authenticated.
     */
    public ClientAuthenticationToken(String clientId, Set<String> resourceIds, String clientSecret, Set<String> scope,
            Collection<? extends GrantedAuthority> authorities) {
        super(authorities);
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.scope = (scope == null) ? Collections.<String>emptySet() : Collections.unmodifiableSet(scope);
        this.resourceIds = (resourceIds == null) ? Collections.<String>emptySet() : Collections.unmodifiableSet(resourceIds);
        if (authorities != null) {
            setAuthenticated(true);
        }
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public Set<String> getScope() {
        return scope;
    }

    public Set<String> getResourceIds() {
        return resourceIds;
    }

    @Override
    public Object getPrincipal() {
        return clientId;
    }

    @Override
    public Object getCredentials() {
        return clientSecret;
    }
}
