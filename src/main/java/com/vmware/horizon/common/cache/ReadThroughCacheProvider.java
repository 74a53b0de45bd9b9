package com.vmware.horizon.common.cache;

import com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecordBase;

import java.util.Collection;

/**
 * Provides basic methods for cache invalidation operations
 * @param <V> cached record type
 */
public interface ReadThroughCacheProvider<V extends TimeStampedRecordBase> {

    /**
     * @return a list of the currently cached objects
     */
    public Collection<CacheObject<V>> cachedObjects();

    /**
     * Invalidate the passed list of objectIds
     * @param objectIds objects selected for invalidation
     */
    public void invalidateObjects(final Collection<Integer> objectIds);
}
