package com.vmware.horizon.launcher;

import com.vmware.horizon.common.utils.MessageSource;

import java.nio.charset.StandardCharsets;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The message source of the connector's contexts: "connectorMessages" (connector.utils.Messages)
 * autowires a ReloadableResourceBundleMessageSource. Same bundles as common.utils.Messages reads,
 * from the classpath, as UTF-8.
 */
@Configuration
public class MessageSourceConfig {

    @Bean
    public MessageSource messageSource() {
        MessageSource messageSource = new MessageSource();
        messageSource.setBasenames("classpath:MessageResources", "classpath:ErrorMessageResources",
                                   "classpath:TechPubsResources");
        messageSource.setDefaultEncoding(StandardCharsets.UTF_8.name());
        return messageSource;
    }
}
