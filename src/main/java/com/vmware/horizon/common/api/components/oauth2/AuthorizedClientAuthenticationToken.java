/*
 * Extends Spring's ClientAuthenticationToken with a mutable map of profile extensions and is set
 * up for Jackson. The annotated constructor rebuilds it from JSON, null properties are left out
 * when writing, and the principal, credentials and name getters are excluded from output. All five
 * constructor arguments go straight to the superclass, and the map is the only state added here.
 */
package com.vmware.horizon.common.api.components.oauth2;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.oauth2.provider.ClientAuthenticationToken;

/**
 * This is special {@link ClientAuthenticationToken} to authorize a specified client and allow
 * to populate custom profile extensions for issuing resource tokens
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AuthorizedClientAuthenticationToken extends ClientAuthenticationToken {

    /**
     * Starts as an empty HashMap, so the getter returns non-null unless setProfileExtensions is
     * given null, in which case NON_NULL drops the property from JSON.
     */
    @JsonProperty(value = "profileExtensions")
    private Map<String, String> profileExtensions = new HashMap<>();

    /**
     * Jackson matches each JSON property to the parameter with the same name; resourceIds may be
     * absent or null.
     */
    @JsonCreator
    public AuthorizedClientAuthenticationToken(@JsonProperty(value = "clientId") String clientId,
                                               @Nullable @JsonProperty(value = "resourceIds") Set<String> resourceIds,
                                               @JsonProperty(value = "clientSecret") String clientSecret,
                                               @JsonProperty(value = "scope") Set<String> scope,
                                               @JsonProperty(value = "authorities") Collection<GrantedAuthority> authorities) {
        super(clientId, resourceIds, clientSecret, scope, authorities);
    }

    @Nullable
    public Map<String, String> getProfileExtensions() {
        return profileExtensions;
    }

    public void setProfileExtensions(@Nullable Map<String, String> profileExtensions) {
        this.profileExtensions = profileExtensions;
    }

    // getters are shadowed to suppress security information on serialization

    @JsonIgnore(true)
    @Override
    public Object getPrincipal() {
        return super.getPrincipal();
    }

    @JsonIgnore(true)
    @Override
    public Object getCredentials() {
        return super.getCredentials();
    }

    @JsonIgnore(true)
    @Override
    public String getName() {
        return super.getName();
    }
}
