package com.vmware.horizon.common.cache;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;
import com.google.common.collect.Sets;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.Record;
import com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecordBase;
import com.vmware.horizon.common.api.datastore.TimeStampedRecordDataService;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Runs one invalidation pass over the entries that a ReadThroughCacheProvider reports. Entries
 * past end of life are invalidated outright. Of the rest, those due for a version check are
 * stamped with the check time and handed to the data service, and the ids it returns are
 * invalidated too.
 */
public class ReadThroughCache<V extends TimeStampedRecordBase> {

    private final TimeStampedRecordDataService<V> dataService;
    private final ReadThroughCacheProvider<V> provider;

    public ReadThroughCache(final TimeStampedRecordDataService<V> dataService, final ReadThroughCacheProvider<V> provider) {
        this.dataService = dataService;
        this.provider = provider;
    }

    /**
     * Invalidates expired entries, then checks the remaining due entries for staleness and invalidates the stale ones
     */
    public void invalidateExpired() throws PersistenceRuntimeException {

        final Collection<CacheObject<V>> cachedObjects = provider.cachedObjects();
        // A single timestamp for the whole pass keeps expiry and check decisions consistent. It is
        // also the value written as each checked entry's last check time.
        final long checkTime = System.currentTimeMillis();

        final Predicate<CacheObject<V>> shouldExpirePredicate = new CacheObject.ShouldExpire<V>(checkTime);
        final Collection<CacheObject<V>> cacheObjectsToExpire = Collections2.filter(cachedObjects, shouldExpirePredicate);

        final Collection<TimeStampedRecordBase> objectsToExpire = Collections2.transform(cacheObjectsToExpire, CacheObject.TO_RECORD);
        final Collection<Integer> objectIdsToExpire = Collections2.transform(objectsToExpire, Record.TO_ID);
        // Collections2 filter and transform return lazy views. Building the HashSet evaluates them
        // at this point and collapses duplicate ids.
        provider.invalidateObjects(Sets.newHashSet(objectIdsToExpire));

        final Predicate<CacheObject<V>> shouldCheckPredicate = new CacheObject.ShouldCheckVersion<V>(checkTime);

        // Re-applies the expiry predicate, negated, with the same time, so no entry is both
        // expired and rechecked.
        final Collection<CacheObject<V>> cacheObjectsToNotExpire = Collections2.filter(cachedObjects, Predicates.not(shouldExpirePredicate));
        final Collection<CacheObject<V>> cacheObjectsToCheck = Collections2.filter(cacheObjectsToNotExpire, shouldCheckPredicate);

        final ArrayList<V> objectSetToCheck = new ArrayList<V>(cachedObjects.size());
        for (final CacheObject<V> curr : cacheObjectsToCheck) {
            // The entry is stamped before the data service call, so it is not due again for
            // maxStaleTime even if findStale throws.
            curr.setTimeOfLastCheck(checkTime);
            objectSetToCheck.add(curr.getCacheRecord());
        }

        provider.invalidateObjects(dataService.findStale(objectSetToCheck));
    }
}
