/*
 * Keeps scope strings in a set that is built empty, copied from a set, or parsed from a comma- or
 * space-separated string, and joins them back into such a string. intersectionWith returns a new
 * instance over both sets.
 */
package com.vmware.horizon.common.api.components.oauth2;

import com.google.common.collect.Sets;
import com.vmware.horizon.common.utils.collections.CollectionUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.springframework.util.StringUtils;

//Object store for current Scope (Memory)
public class OAuth2Scope {
    private Set<String> scope;

    /**
     * Default constructor
     */
    public OAuth2Scope() {
        this.scope = Sets.newHashSet();
    }

    public OAuth2Scope(Set<String> scope) {
        this.scope = Sets.newHashSet(scope);
    }

    /**
     * Returns null for null input rather than an empty scope, so callers must check; the parsed
     * set is kept as is.
     */
    public static OAuth2Scope createFromCommaSeparatedString(String scopeString) {
        OAuth2Scope scope = null;
        if (scopeString != null) {
            scope = new OAuth2Scope();
            scope.setScopeFromSet(StringUtils.commaDelimitedListToSet(scopeString));

        }
        return scope;
    }

    public static OAuth2Scope createFromSpaceSeparatedString(String scopeString) {
        OAuth2Scope scope = null;
        if (scopeString != null) {
            scope = new OAuth2Scope();
            // Commons Lang split treats runs of spaces as one separator and drops empty tokens, so
            // "openid  profile" gives {openid, profile}.
            scope.setScopeFromSet(new HashSet<>(Arrays.asList(org.apache.commons.lang3.StringUtils.split(scopeString, " "))));

        }
        return scope;
    }

    public boolean add(String member) {
        return this.scope.add(member);
    }

    public boolean remove(String member) {
        return this.scope.remove(member);
    }

    public boolean contains(String member) {
        return this.scope.contains(member);
    }

    public boolean containsAll(OAuth2Scope scope) {
        return this.scope.containsAll(scope.getScopeAsSet());
    }

    /**
     * Returns the held set itself, so changes through it alter this scope.
     */
    public Set<String> getScopeAsSet() {
        return scope;
    }

    private void setScopeFromSet(Set<String> scope) {
        this.scope = scope;
    }

    public OAuth2Scope intersectionWith(OAuth2Scope scope){
        OAuth2Scope oAuth2Scope = new OAuth2Scope();
        // Guava's intersection is an unmodifiable live view, so add or remove on the result
        // throws, and the result follows later changes to either source.
        oAuth2Scope.setScopeFromSet(Sets.intersection(this.scope, scope.scope));
        return oAuth2Scope;
    }

    public String toCommaSeparatedString(){
        return CollectionUtils.join(this.scope,",");
    }

    public String toSpaceSeparatedString(){
        return CollectionUtils.join(this.scope," ");
    }
}
