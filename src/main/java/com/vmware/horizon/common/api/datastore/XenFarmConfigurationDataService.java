package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.XenFarmConfigurationDb;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Data service for XenFarmConfigurationDb object.
 *
 */
public interface XenFarmConfigurationDataService extends TimeStampedRecordDataService<XenFarmConfigurationDb> {

    /**
     * Retrieves all related XenFarmConfigurationDb records
     *
     * @return Collection of XenFarmConfigurationDb objects
     */
    @Nonnull
    List<XenFarmConfigurationDb> getAllXenFarmConfigurations(@Nonnull String serviceUUid)
            throws PersistenceRuntimeException;
    
    /**
     * Removes all xen configuration records per specified service UUID
     */
    void removeAllXenFarmConfigurations(@Nonnull String serviceUUID) throws PersistenceRuntimeException;

    /**
     * Retrieves XenFarmConfigurationDb by UUID
     *
     * @param xenFarmConfigurationUUID UUID of XenFarmConfigurationDB object
     * @return XenFarmConfigurationDb
     */
    @Nullable
    XenFarmConfigurationDb getXenFarmConfiguration(@Nonnull String serviceUUid,
            @Nonnull UUID xenFarmConfigurationUUID) throws PersistenceRuntimeException;
}
