/*
 * Authenticates requests whose credentials are a SuiteToken. Any other credential type gets null,
 * so Spring can try another provider. A principal that is blank or differs from the token's own
 * principal is rejected. Only a token that reports itself valid and has the "admin" scope is
 * accepted.
 */
package com.vmware.horizon.admin.auth;

import com.vmware.horizon.common.api.token.SuiteToken;

import org.apache.commons.lang3.StringUtils;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;

public class SuiteTokenAuthenticationManager implements AuthenticationProvider {

    public SuiteTokenAuthenticationManager() {
    }

    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        Object credentials = authentication.getCredentials();

        if (credentials == null || !(credentials instanceof SuiteToken)) {
            return null;
        }

        SuiteToken suiteToken = (SuiteToken)credentials;
        String principal = (String)authentication.getPrincipal();

        if (StringUtils.isBlank(principal) || !StringUtils.equals(suiteToken.getPrincipal(), principal)) {
            throw new BadCredentialsException("Invalid principal");
        }

        boolean valid = suiteToken.isValid() && suiteToken.hasScope("admin");

        if (!valid) {
            throw new BadCredentialsException("Invalid credentials");
        }

        // On success the incoming Authentication object is returned unchanged, so its authorities
        // are whatever the caller built.
        return authentication;
    }

    public boolean supports(Class<?> clazz) {
        return true;
    }
}
