/*
 * Pre-authenticates requests from a suite token in a request header, read through
 * SuiteTokenRequestUtils. The token's principal becomes the pre-authenticated principal and the
 * token itself becomes the credentials, which is the shape SuiteTokenAuthenticationManager checks
 * for.
 */
package com.vmware.horizon.admin.auth;

import com.vmware.horizon.common.api.token.SuiteToken;
import com.vmware.horizon.common.utils.SuiteTokenRequestUtils;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.web.authentication.preauth.AbstractPreAuthenticatedProcessingFilter;

public class SuiteTokenAuthenticationProcessingFilter extends AbstractPreAuthenticatedProcessingFilter {

    public SuiteTokenAuthenticationProcessingFilter() {
    }

    @Autowired
    private SuiteTokenRequestUtils suiteTokenRequestUtils;

    @Override
    protected Object getPreAuthenticatedPrincipal(HttpServletRequest httpServletRequest) {
        SuiteToken suiteToken = suiteTokenRequestUtils.getValidatedSuiteTokenFromRequestHeader(httpServletRequest);

        // A null principal makes the pre-auth base filter skip authentication for this request and
        // continue the chain.
        return suiteToken != null ? suiteToken.getPrincipal() : null;
    }

    @Override
    protected Object getPreAuthenticatedCredentials(HttpServletRequest httpServletRequest) {
        // The header is read again here because the base class calls the principal and credentials
        // methods separately.
        SuiteToken suiteToken = suiteTokenRequestUtils.getValidatedSuiteTokenFromRequestHeader(httpServletRequest);
        return suiteToken;
    }
}
