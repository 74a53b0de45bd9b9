/*
 * Contract for reading, removing and adding shared configuration entries that are grouped by
 * service name and looked up by key.
 */
package com.vmware.horizon.common.api.components;

import com.norrolio.saas.persist.ds.hibernate.entity.SharedServiceConfig;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface SharedServiceConfigService {

    /**
     * Returns null when no entry matches both the service and the key.
     */
    @Nullable
    SharedServiceConfig getConfig(@Nonnull final String service, @Nonnull final String key);

    @Nonnull
    List<SharedServiceConfig> getConfigs(@Nonnull final String service);

    void deleteConfigs(@Nonnull final String service);

    void addConfig(@Nonnull final SharedServiceConfig config);

}
