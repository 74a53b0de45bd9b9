/*
 * Spring configuration that scans the auth, connector, directory, dirsync, encryption and common
 * context packages for components, leaving out the Messages type, and loads extra properties from
 * the runtime config file when it exists. Each field is filled from a "${key:default}"
 * placeholder, using the text after the colon when the key is missing. The static placeholder
 * configurer resolves those placeholders. The class then exposes the token and tenant URL beans,
 * plus getters that other components read for the LDAP and site-aware settings.
 */
package com.vmware.horizon;

import com.vmware.horizon.common.api.token.SuiteTokenConfiguration;
import com.vmware.horizon.common.tenant.utils.TenantUrlUtils;
import com.vmware.horizon.common.utils.Messages;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;
import org.springframework.context.annotation.PropertySource;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;

/**
 *
 * Common configuration of the identity providers
 */
@Configuration
@ComponentScan(basePackages = {
        "com.vmware.horizon.auth",
        "com.vmware.horizon.connector",
        "com.vmware.horizon.directory",
        "com.vmware.horizon.dirsync",
        "com.vmware.horizon.encryption",
        "com.vmware.horizon.common.context"
}, excludeFilters = {
        @ComponentScan.Filter(type = FilterType.ASSIGNABLE_TYPE, value = Messages.class)
})
@PropertySource(value = {"file:/usr/local/horizon/conf/runtime-config.properties"}, ignoreResourceNotFound = true)
public class CommonsConnectorConfig {

    // Kept as text and turned into a boolean by Boolean.valueOf in suiteTokenConfiguration, so any
    // value other than "true" in any case gives false.
    @Value("${network.trust.all.ssl.certs:false}")
    private String trustAllSslCerts;

    // Defaults to the empty string when the property is absent.
    @Value("${instance.id:}")
    private String instanceId;

    @Value("${ldap.perf.mode:true}")
    private boolean isLdapPerfSyncMode;

    @Value("${siteaware.subnet.override:}")
    private String siteawareSubnet;

    @Value("${ldap.query.mode.nonchained:true}")
    private boolean isLdapQueryNonChained;

    // Defaults to 3 when the property is absent.
    @Value("${ldap.query.concurrent.request.number:3}")
    private int numConcurrentRequest;

    @Bean
    SuiteTokenConfiguration suiteTokenConfiguration() {
        SuiteTokenConfiguration suiteTokenConfiguration = new SuiteTokenConfiguration();
        suiteTokenConfiguration.setTrustAllSslCerts(Boolean.valueOf(trustAllSslCerts));
        return suiteTokenConfiguration;
    }

    @Bean
    TenantUrlUtils tenantUrlUtils() {
        return new TenantUrlUtils();
    }

    // Declared static so Spring can create this post-processor before it builds the configuration
    // class; otherwise the @Value placeholders above would not be resolved.
    @Bean
    public static PropertySourcesPlaceholderConfigurer propertySourcesPlaceholderConfigurer() {
        return new PropertySourcesPlaceholderConfigurer();
    }

    public boolean getLdapPerfMode() {
        return this.isLdapPerfSyncMode;
    }

    public String getSiteawareSubnet() {
        return this.siteawareSubnet;
    }

    public boolean isLdapQueryNonChained() {
        return isLdapQueryNonChained;
    }

    public int getNumConcurrentRequest() { return this.numConcurrentRequest; }
}
