/*
 * A read-only view of device records keyed by Integer. It offers the lookups and per-user and
 * per-org counts of the writable device service, with no delete methods.
 */
package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.Device;
import com.vmware.horizon.common.api.PagingInfo;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface DevicesReadOnlyDataService extends ReadOnlyRecordDataService<Device, Integer> {

    @Nonnull
    List<Device> getDevicesByUserId(final int userId, @Nullable final PagingInfo pagingInfo) throws PersistenceRuntimeException;

    /**
     * Returns null when no device matches; the user id may be null.
     */
    @Nullable
    Device loadByUserDeviceId(int orgId, @Nonnull String deviceId, @Nullable Integer userId) throws PersistenceRuntimeException;

    long countDevicesForUser(final int userId) throws PersistenceRuntimeException;

    long countDevicesForOrg(final int orgId) throws PersistenceRuntimeException;

}
