/*
 * Extends the read-only resource lookups with a query for the most recent version of a resource,
 * keyed by organization id and UUID.
 */
package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.ds.hibernate.entity.ResourceDb;

import java.util.UUID;

import javax.annotation.Nullable;

public interface ResourceReadOnlyDataService extends ReadOnlyRecordDataService<ResourceDb, Integer> {

    /**
     * May return null, so callers must check.
     */
    @Nullable
    ResourceDb getResourceMostRecentVersion( int organization, UUID uuid );
}
