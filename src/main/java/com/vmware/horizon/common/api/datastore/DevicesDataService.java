/*
 * Manages device records as time-stamped records. Devices are looked up by user, user ids or
 * device id, counted per user or per org, and deleted per user or for a list of users in one org.
 */
package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.Device;
import com.vmware.horizon.common.api.PagingInfo;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface DevicesDataService extends TimeStampedRecordDataService<Device> {

    /**
     * Declared non-null; the lookup by org below may return null instead.
     */
    @Nonnull
    Device loadByUserAndDeviceId(Integer userId, String deviceId) throws PersistenceRuntimeException;

    /**
     * The org and device id are required; the user id may be null.
     */
    @Nullable
    Device loadByUserDeviceId(int orgId, @Nonnull String deviceId, @Nullable Integer userId)
            throws PersistenceRuntimeException;

    @Nonnull
    List<Device> getDevicesByUserId(final int userId, @Nullable final PagingInfo pagingInfo)
            throws PersistenceRuntimeException;

    /**
     * Paging is optional here as well; a null PagingInfo is allowed.
     */
    @Nonnull
    List<Device> getDevicesByUserIds(final List<Integer> userIds, @Nullable final PagingInfo pagingInfo)
            throws PersistenceRuntimeException;

    /**
     * The count is a long, distinct from the list lookups.
     */
    long countDevicesForUser(final int userId) throws PersistenceRuntimeException;

    long countDevicesForOrg(final int orgId) throws PersistenceRuntimeException;

    int deleteByUserId(@Nonnull final Integer userId) throws PersistenceRuntimeException;

    /**
     * Unlike deleteByUserId, this is scoped to one org and declares no
     * PersistenceRuntimeException.
     */
    void deleteAllUsersDevices(final int orgId, @Nonnull final List<Integer> userIds);
}
