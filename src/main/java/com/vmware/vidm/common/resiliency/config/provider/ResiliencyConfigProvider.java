package com.vmware.vidm.common.resiliency.config.provider;

import com.vmware.vidm.common.resiliency.config.ResiliencyConfiguration;

/**
 * Supplies the resiliency settings that the rate limiter and the concurrency throttler enforce.
 */
public interface ResiliencyConfigProvider {

    /**
     * @return the settings of global use cases
     */
    ResiliencyConfiguration getGlobalConfiguration();

    /**
     * @param tenantId the tenant whose settings are asked for
     * @return the settings of that tenant's use cases
     */
    ResiliencyConfiguration getConfiguration(String tenantId);
}
