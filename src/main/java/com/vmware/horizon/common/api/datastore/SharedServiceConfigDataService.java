/*
 * Declares persistence operations for SharedServiceConfig records, adding to the time-stamped
 * record operations a listing, a lookup and a deletion keyed by service name.
 */
package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.SharedServiceConfig;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface SharedServiceConfigDataService extends TimeStampedRecordDataService<SharedServiceConfig> {

    @Nonnull List<SharedServiceConfig> getByServiceName(@Nonnull String serviceName);

    /**
     * Returns null when no record matches the service name and key pair, while getByServiceName is
     * annotated to return a non-null list.
     */
    @Nullable SharedServiceConfig loadByServiceNameAndKey(@Nonnull String serviceName, @Nonnull String key) throws PersistenceRuntimeException;

    void deleteByServiceName(@Nonnull String serviceName);
}
