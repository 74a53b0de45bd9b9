/*
 * Immutable pair of a JWT assertion string and a scope set; the set is stored by reference, so
 * changes to it remain visible.
 */
package com.vmware.horizon.common.api.components.oauth2;

import java.util.Set;

/**
 * Token details required for JWT-bearer grant
 */
public class JwtBearerTokenDetails {

    final String assertion;
    private final Set<String> scope;

    public JwtBearerTokenDetails(String assertion, Set<String> scope) {
        this.assertion = assertion;
        this.scope = scope;
    }

    public String getAssertion() {
        return assertion;
    }

    public Set<String> getScope() {
        return scope;
    }
}
