package com.vmware.horizon.launcher;

import com.vmware.horizon.admin.auth.WorkspaceAuthenticationProvider;
import com.vmware.horizon.admin.auth.WorkspacePreAuthFilter;
import com.vmware.idm.common.constants.Const;

import java.util.Collections;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.ProviderManager;

/**
 * The admin authentication of /cfg (032/033), which ConfigHelper and ApplicationSetupService autowire:
 * the local admin password file config-admin.json in the conf folder, and the pre-auth filter that hands
 * the admin password to /hc.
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
}
