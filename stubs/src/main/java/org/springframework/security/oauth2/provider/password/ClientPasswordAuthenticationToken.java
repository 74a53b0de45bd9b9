package org.springframework.security.oauth2.provider.password;

import java.util.Set;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.oauth2.provider.AccessGrantAuthenticationToken;

/**
 * Stands in for the class of the same name of the spring-security-oauth2 1.0 milestones (not on
 * Maven Central): the "password" grant, a client asking for a token with a user's name and
 * password, which it carries as the user's authentication request.
 */
public class ClientPasswordAuthenticationToken extends AccessGrantAuthenticationToken {

    private final UsernamePasswordAuthenticationToken userAuthentication;

    public ClientPasswordAuthenticationToken(String clientId, String clientSecret, Set<String> scope, String username,
            String password) {
        super(clientId, clientSecret, scope, "password");
        this.userAuthentication = new UsernamePasswordAuthenticationToken(username, password);
    }

    public UsernamePasswordAuthenticationToken getUserAuthentication() {
        return userAuthentication;
    }
}
