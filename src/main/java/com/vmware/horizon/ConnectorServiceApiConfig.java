package com.vmware.horizon;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.horizon.auth.AuthWireup;
import com.vmware.horizon.client.rest.Api;
import com.vmware.horizon.client.rest.IApi;
import com.vmware.horizon.common.api.token.SuiteTokenConfiguration;
import com.vmware.horizon.common.utils.Messages;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;
import org.springframework.context.annotation.Import;
import org.springframework.context.support.ReloadableResourceBundleMessageSource;

/**
 * Scans the connector, engine and pullengine packages, and the adapter deployment runtime and
 * embedded auth broker that the connector's adapter service uses, but leaves out Messages, so the
 * scan does not register that type as a bean.
 */
@Configuration
@Import( {AuthWireup.class, CommonsConnectorConfig.class} )
@ComponentScan(
    basePackages = {"com.vmware.horizon.connector",
        "com.vmware.horizon.engine",
        "com.vmware.horizon.pullengine",
        "com.vmware.horizon.adapter.deployment",
        "com.vmware.horizon.embedded.auth.broker"},
    excludeFilters = { @ComponentScan.Filter(type = FilterType.ASSIGNABLE_TYPE, value = Messages.class) }
)
public class ConnectorServiceApiConfig {

  // Defaults to "false" when the property is not set.
  @Value("${network.trust.all.ssl.certs:false}")
  private String trustAllSslCerts;

  @Bean
  public ObjectMapper objectMapper(){
    return new ObjectMapper();
  }

  @Bean
  public IApi iApi() {
    return new Api();
  }

  /**
   * The bundles the connector's Messages bean (connectorMessages) reads its texts from.
   */
  @Bean
  public ReloadableResourceBundleMessageSource messageSource() {
    ReloadableResourceBundleMessageSource messageSource = new ReloadableResourceBundleMessageSource();
    messageSource.setBasenames("classpath:MessageResources", "classpath:ErrorMessageResources");
    messageSource.setDefaultEncoding("UTF-8");
    return messageSource;
  }

  @Bean
  public SuiteTokenConfiguration suiteTokenConfiguration(){
    SuiteTokenConfiguration suiteTokenConfiguration = new SuiteTokenConfiguration();
    // Boolean.valueOf gives true only for "true" in any letter case. Any other text, such as "yes"
    // or "1", gives false.
    suiteTokenConfiguration.setTrustAllSslCerts(Boolean.valueOf(trustAllSslCerts));
    return suiteTokenConfiguration;
  }

}
