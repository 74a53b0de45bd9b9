/*
 * Extends Spring's ClientPasswordAuthenticationToken, passing the client and user credentials and
 * the scope to it, and adds an optional map of profile extensions.
 */
package com.vmware.horizon.common.api.components.oauth2;

import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import org.springframework.security.oauth2.provider.password.ClientPasswordAuthenticationToken;

/**
 * Special authentication token to add profile extensions
 */
public class OAuth2ClientPasswordAuthenticationToken extends ClientPasswordAuthenticationToken {

    private final Map<String, String> profileExtensions;

    /**
     * @param profileExtensions optional profile extensions
     */
    public OAuth2ClientPasswordAuthenticationToken(String clientId,
                                                   String clientSecret,
                                                   @Nullable Set<String> scope,
                                                   String username,
                                                   String password,
                                                   @Nullable Map<String, String> profileExtensions) {

        // The parent receives all five credential and scope arguments unchanged; only the map is
        // kept here.
        super(clientId, clientSecret, scope, username, password);
        this.profileExtensions = profileExtensions;
    }

    public Map<String, String> getProfileExtensions() {
        return profileExtensions;
    }
}
