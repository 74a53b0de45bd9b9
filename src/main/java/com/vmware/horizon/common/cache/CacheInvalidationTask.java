/*
 * Runs one cache expiry pass on the ReadThroughCache, unless the database reports itself
 * read-only. A PersistenceRuntimeException from the pass is logged rather than rethrown out of
 * run.
 */
package com.vmware.horizon.common.cache;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecordBase;
import com.vmware.horizon.common.datastore.ReadOnlyService;

import org.apache.log4j.Logger;

public class CacheInvalidationTask<V extends TimeStampedRecordBase> implements Runnable {

    private static final Logger log = Logger.getLogger(CacheInvalidationTask.class);
    private ReadOnlyService readOnlyService;

    private final ReadThroughCache<V> cache;

    public CacheInvalidationTask(final ReadThroughCache<V> cache, ReadOnlyService readOnlyService) {
        this.cache = cache;
        this.readOnlyService = readOnlyService;
    }

    @Override
    public void run() {
        // A read-only database turns the whole pass into a no-op, so no entries are invalidated.
        if(readOnlyService.isDatabaseReadOnly()){
            return;
        }
        try {
            cache.invalidateExpired();
        } catch (final PersistenceRuntimeException pex) {
            log.error("Cannot expire cache entries due to error: " + pex.getMessage(), pex);
        }
    }
}
