package com.vmware.horizon.launcher;

import com.vmware.horizon.admin.auth.SuiteTokenAuthenticationManager;
import com.vmware.horizon.admin.auth.SuiteTokenAuthenticationProcessingFilter;
import com.vmware.horizon.admin.auth.WorkspaceAdminSSOFilter;
import com.vmware.horizon.admin.auth.WorkspaceAuthenticationProvider;
import com.vmware.horizon.admin.auth.WorkspacePreAuthFilter;
import com.vmware.idm.common.constants.Const;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.access.SecurityConfig;
import org.springframework.security.access.vote.AffirmativeBased;
import org.springframework.security.access.vote.AuthenticatedVoter;
import org.springframework.security.web.DefaultSecurityFilterChain;
import org.springframework.security.web.FilterChainProxy;
import org.springframework.security.web.access.ExceptionTranslationFilter;
import org.springframework.security.web.access.intercept.DefaultFilterInvocationSecurityMetadataSource;
import org.springframework.security.web.access.intercept.FilterSecurityInterceptor;
import org.springframework.security.web.authentication.Http403ForbiddenEntryPoint;
import org.springframework.security.web.context.SecurityContextPersistenceFilter;
import org.springframework.security.web.util.matcher.AnyRequestMatcher;

/**
 * The admin authentication of /cfg, which ConfigHelper and ApplicationSetupService autowire:
 * the local admin password file config-admin.json in the conf folder, and the pre-auth filter that hands
 * the admin password to /hc; the suite-token filter for admin API calls, and the SSO filter. The launcher
 * puts "springSecurityFilterChain" before /cfg's servlet: a request passes as the admin whose password
 * /hc handed over, or with a valid suite token of admin scope; any other gets 403.
 */
@Configuration
public class AdminAuthConfig {

    @Bean
    public WorkspaceAuthenticationProvider workspaceAuthenticationProvider() throws Exception {
        return new WorkspaceAuthenticationProvider(Const.confDirectory, WorkspaceAuthenticationProvider.DEFAULT_FILENAME);
    }

    @Bean
    public WorkspacePreAuthFilter workspacePreAuthFilter(WorkspaceAuthenticationProvider provider) {
        WorkspacePreAuthFilter filter = new WorkspacePreAuthFilter();
        filter.setAuthenticationManager(new ProviderManager(Collections.singletonList(provider)));
        return filter;
    }

    @Bean
    public SuiteTokenAuthenticationProcessingFilter suiteTokenAuthenticationProcessingFilter() {
        SuiteTokenAuthenticationProcessingFilter filter = new SuiteTokenAuthenticationProcessingFilter();
        filter.setAuthenticationManager(new ProviderManager(Collections.singletonList(new SuiteTokenAuthenticationManager())));
        return filter;
    }

    @Bean
    public WorkspaceAdminSSOFilter workspaceAdminSSOFilter() {
        return new WorkspaceAdminSSOFilter();
    }

    /**
     * The suite-token provider hands back the request's authentication as it came, not marked
     * authenticated, so the interceptor checks it again; the password provider hands back an
     * authenticated token. The access check is the interceptor's "fully authenticated" (not anonymous).
     */
    @Bean
    public FilterChainProxy springSecurityFilterChain(WorkspaceAdminSSOFilter ssoFilter, WorkspacePreAuthFilter preAuthFilter,
                                                      SuiteTokenAuthenticationProcessingFilter suiteTokenFilter,
                                                      WorkspaceAuthenticationProvider provider) {
        FilterSecurityInterceptor interceptor = new FilterSecurityInterceptor();
        interceptor.setAuthenticationManager(new ProviderManager(Arrays.asList(new SuiteTokenAuthenticationManager(), provider)));
        interceptor.setAccessDecisionManager(new AffirmativeBased(Collections.singletonList(new AuthenticatedVoter())));
        interceptor.setSecurityMetadataSource(new DefaultFilterInvocationSecurityMetadataSource(new LinkedHashMap<>(
                Collections.singletonMap(AnyRequestMatcher.INSTANCE, SecurityConfig.createList(AuthenticatedVoter.IS_AUTHENTICATED_FULLY)))));
        return new FilterChainProxy(new DefaultSecurityFilterChain(AnyRequestMatcher.INSTANCE,
                new SecurityContextPersistenceFilter(), ssoFilter, preAuthFilter, suiteTokenFilter,
                new ExceptionTranslationFilter(new Http403ForbiddenEntryPoint()), interceptor));
    }
}
