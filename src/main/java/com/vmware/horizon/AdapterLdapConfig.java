/*
 * Spring configuration for the LDAP adapter: it pulls in the shared connector, auth and scheduling
 * configurations, turns on async method execution, and registers components from the LDAP
 * directory package except Messages.
 */
package com.vmware.horizon;

import com.vmware.horizon.auth.AuthWireup;
import com.vmware.horizon.common.utils.Messages;
import com.vmware.horizon.directory.ldap.schedule.SchedulingConfiguration;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;
import org.springframework.context.annotation.Import;
import org.springframework.scheduling.annotation.EnableAsync;

@Configuration
@Import({CommonsConnectorConfig.class, AuthWireup.class, SchedulingConfiguration.class})
@EnableAsync
@ComponentScan(
        basePackages = {"com.vmware.horizon.directory.ldap"},
        excludeFilters = {
                @ComponentScan.Filter(
                        type = FilterType.ASSIGNABLE_TYPE,
                        value = {Messages.class}
                )
        }
)
public class AdapterLdapConfig {
}
