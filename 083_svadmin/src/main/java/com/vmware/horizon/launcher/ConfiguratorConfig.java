package com.vmware.horizon.launcher;

import com.vmware.horizon.CommonsConnectorConfig;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;
import org.springframework.context.annotation.Import;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

/**
 * The /cfg context: the configurator (083 svadmin) with what it autowires. ConfigHelper has no
 * annotation, so it is taken in by name. StateService, UpdateFederationHostClient and TenantUrlUtils come
 * from the connector's common configuration (StateService imports it too); TenantRequestUtils from
 * common.tenant.utils, LogBundlerUtils from the log bundler, the Tomcat configuration and certificate
 * helpers from com.vmware.idm.config and .util.
 */
@Configuration
@Import({CommonsConnectorConfig.class, MessageSourceConfig.class})
@ComponentScan(basePackages = {"com.vmware.horizon.svadmin"},
        includeFilters = @ComponentScan.Filter(type = FilterType.REGEX,
                pattern = "com\\.vmware\\.horizon\\.svadmin\\.config\\.ConfigHelper"))
@ComponentScan(basePackages = {"com.vmware.horizon.common.tenant.utils",
        "com.vmware.horizon.components.logbundler", "com.vmware.idm.config", "com.vmware.idm.util"})
public class ConfiguratorConfig {

    /**
     * RestClient ("svaRestClient") asks for it by name and sets an HttpComponents client on its factory.
     */
    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate(new HttpComponentsClientHttpRequestFactory());
    }
}
