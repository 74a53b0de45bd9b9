/*
 * Runs once per request and, before passing the request on, asks WorkspacePreAuthFilter to move a
 * password left in the session into the shared pre-auth context attributes and the SSO cookie.
 */
package com.vmware.horizon.admin.auth;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.filter.OncePerRequestFilter;

public class WorkspaceAdminSSOFilter extends OncePerRequestFilter {
    private static final Logger logger = LoggerFactory.getLogger(WorkspaceAdminSSOFilter.class);

    @Autowired
    private WorkspacePreAuthFilter workspacePreAuthFilter;

    @Override
    protected void doFilterInternal(
            HttpServletRequest httpServletRequest,
            HttpServletResponse httpServletResponse,
            FilterChain filterChain) throws ServletException, IOException {
        // This must run before doFilter so that filters further down the chain see the pre-auth
        // attributes; when the session holds no password it changes nothing.
        workspacePreAuthFilter.setPreAuthDataFromSession(httpServletRequest, httpServletResponse);
        filterChain.doFilter(httpServletRequest, httpServletResponse);
    }
}
