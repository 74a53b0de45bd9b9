package org.springframework.security.oauth2.provider;

import java.util.Set;

/**
 * Stands in for the class of the same name of the spring-security-oauth2 1.0 milestones (not on
 * Maven Central): a client's request for an access token under a grant type ("refresh_token",
 * "password", a JWT bearer grant ...).
 */
public class AccessGrantAuthenticationToken extends ClientAuthenticationToken {

    private final String grantType;

    public AccessGrantAuthenticationToken(String clientId, String clientSecret, Set<String> scope, String grantType) {
        super(clientId, clientSecret, scope);
        this.grantType = grantType;
    }

    public String getGrantType() {
        return grantType;
    }
}
