package com.vmware.horizon.launcher;

import com.vmware.horizon.common.context.TenantLocation;
import com.vmware.horizon.common.utils.SuiteTokenRequestUtils;
import com.vmware.horizon.svadmin.config.ConfigHelper;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;
import org.springframework.context.annotation.Import;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

/**
 * The /cfg context: the configurator (svadmin) with what it autowires. ConfigHelper has no
 * annotation, so it is a bean here that reads its files at start (JmxAgent asks it then whether SNMP
 * is on). TenantRequestUtils comes from common.tenant.utils (with SuiteTokenRequestUtils and
 * TenantLocation), LogBundlerUtils from the log bundler, the Tomcat configuration and certificate helpers
 * from com.vmware.idm.config and .util. StateService, UpdateFederationHostClient, TenantUrlUtils, the pull
 * engines, ObjectMapper and IApi come from ConnectorServiceApiConfig (with the commons configuration it
 * imports), which /cfg takes as well.
 */
@Configuration
@Import({SuiteTokenRequestUtils.class, TenantLocation.class})
@ComponentScan(basePackages = {"com.vmware.horizon.svadmin"},
        excludeFilters = @ComponentScan.Filter(type = FilterType.REGEX, pattern = ".*Test\\$.*"))
@ComponentScan(basePackages = {"com.vmware.horizon.common.tenant.utils",
        "com.vmware.horizon.components.logbundler", "com.vmware.idm.config", "com.vmware.idm.util"},
        excludeFilters = @ComponentScan.Filter(type = FilterType.REGEX, pattern = ".*Test\\$.*"))
public class ConfiguratorConfig {

    @Bean(initMethod = "reloadProperties")
    public ConfigHelper configHelper() {
        return new ConfigHelper();
    }

    /**
     * RestClient ("svaRestClient") asks for it by name and sets an HttpComponents client on its factory.
     */
    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate(new HttpComponentsClientHttpRequestFactory());
    }
}
