/*
 * Tests TimestampedDataServiceImpl on SyncTokenLock rows: adding and loading, the optimistic
 * timestamp checks on update and delete, and findStale. It also tests ReadThroughCache, which
 * calls the service to decide which cached objects to invalidate. Every service call runs inside
 * tx. newLock adds a fresh row for each use, so the tests share no rows. copy makes a detached
 * duplicate that keeps an earlier timestamp, which is how a stale writer is set up.
 */
package com.vmware.horizon.datastore.impl;

import static com.vmware.horizon.datastore.impl.PostgresDatastore.tx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.horizon.common.api.datastore.TimeStampedRecordDataService;
import com.vmware.horizon.common.api.datastore.exceptions.ConcurrentUpdateException;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;
import com.vmware.horizon.common.cache.CacheObject;
import com.vmware.horizon.common.cache.ReadThroughCache;
import com.vmware.horizon.common.cache.ReadThroughCacheProvider;
import com.vmware.horizon.datastore.impl.model.SyncTokenLock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The timestamped data service with its optimistic checks on PostgreSQL, and the read-through cache over it. */
class TimestampedDataServiceTest {

    static SessionFactory sessionFactory;
    static TimeStampedRecordDataService<SyncTokenLock> service;

    @BeforeAll
    static void start() throws Exception {
        sessionFactory = PostgresDatastore.sessionFactory();
        service = new TimestampedDataServiceImpl<>(SyncTokenLock.class, sessionFactory);
    }

    /**
     * Checked exceptions from tx come out as IllegalStateException, so a failed insert stops the
     * test right there.
     */
    private static SyncTokenLock newLock() {
        try {
            return tx(sessionFactory, () -> service.add(new SyncTokenLock("row-" + UUID.randomUUID(), "node", UUID.randomUUID())));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Carries over the id, the created date and the timestamp, which the optimistic checks
     * compare; lockedUntil is not copied.
     */
    private static SyncTokenLock copy(SyncTokenLock lock) {
        SyncTokenLock copy = new SyncTokenLock(lock.getLockName(), lock.getInstanceName(), lock.getCurrToken());
        copy.setId(lock.getId());
        copy.setCreatedDate(lock.getCreatedDate());
        copy.setTimestamp(lock.getTimestamp());
        return copy;
    }

    @Test
    void staleWritesAreRefusedAndDetected() throws Exception {
        SyncTokenLock added = newLock();
        assertNotNull(added.getId());
        SyncTokenLock loaded = tx(sessionFactory, () -> service.loadById(added.getId()));
        // The loaded timestamp equals the one returned by add, so its sub-millisecond part
        // survives the round trip.
        assertEquals(added.getTimestamp(), loaded.getTimestamp(), "the timestamp keeps its nanoseconds");
        // The exact class is checked, so a subclass of Date read back from the database would fail
        // this assertion.
        assertEquals(Date.class, loaded.getCreatedDate().getClass());
        assertEquals(added.getCurrToken(), loaded.getCurrToken());

        // Snapshot taken before the update, so it keeps the timestamp that the update below
        // replaces.
        SyncTokenLock stale = copy(loaded);
        loaded.setLockedUntil(42L);
        tx(sessionFactory, () -> service.update(loaded, true));
        assertNotEquals(stale.getTimestamp(), loaded.getTimestamp());
        assertEquals(42L, tx(sessionFactory, () -> service.loadById(added.getId())).getLockedUntil());

        stale.setLockedUntil(7L);
        // stale still has the old timestamp, so writing it is refused.
        assertThrows(ConcurrentUpdateException.class, () -> tx(sessionFactory, () -> service.update(copy(stale), true)));
        SyncTokenLock other = newLock();
        // findStale returns only the ids whose stored timestamp differs from the given record's,
        // so the fresh row other is left out.
        assertEquals(new HashSet<>(Arrays.asList(added.getId())), tx(sessionFactory, () -> service.findStale(Arrays.asList(stale, other))));
        assertThrows(ConcurrentUpdateException.class, () -> tx(sessionFactory, () -> service.delete(stale, true)));

        tx(sessionFactory, () -> service.delete(loaded, true));
        assertThrows(InvalidIdException.class, () -> tx(sessionFactory, () -> service.loadById(added.getId())));
        // add refuses loaded, which still carries its id.
        assertThrows(IllegalArgumentException.class, () -> tx(sessionFactory, () -> service.add(loaded)));
    }

    /**
     * Four cached objects. fresh is unchanged in the database, cachedChanged is older than its
     * row, and expired has a second value of now - 1. cachedNotDue is also older than its row, but
     * its last check is now and its first value is 60000 instead of 1000. Only changed and expired
     * are invalidated.
     */
    @Test
    void readThroughCacheDropsExpiredAndStaleRecords() throws Exception {
        long now = System.currentTimeMillis();
        SyncTokenLock fresh = newLock();
        SyncTokenLock changed = newLock();
        SyncTokenLock expired = newLock();
        SyncTokenLock notDue = newLock();
        SyncTokenLock cachedChanged = copy(changed);
        SyncTokenLock changedNow = tx(sessionFactory, () -> service.loadById(changed.getId()));
        changedNow.setLockedUntil(1L);
        tx(sessionFactory, () -> service.update(changedNow, true));
        SyncTokenLock cachedNotDue = copy(notDue);
        SyncTokenLock notDueNow = tx(sessionFactory, () -> service.loadById(notDue.getId()));
        // An update without changes still gives the row a new timestamp, which makes cachedNotDue
        // stale.
        tx(sessionFactory, () -> service.update(notDueNow, true));

        List<CacheObject<SyncTokenLock>> cached = new ArrayList<>(Arrays.asList(
                new CacheObject<>(1000, now + 60000, now - 5000, fresh),
                new CacheObject<>(1000, now + 60000, now - 5000, cachedChanged),
                new CacheObject<>(1000, now - 1, now - 5000, expired),
                new CacheObject<>(60000, now + 60000, now, cachedNotDue)));
        Set<Integer> invalidated = new HashSet<>();
        ReadThroughCache<SyncTokenLock> cache = new ReadThroughCache<>(service, new ReadThroughCacheProvider<SyncTokenLock>() {
            @Override
            public Collection<CacheObject<SyncTokenLock>> cachedObjects() {
                return cached;
            }

            @Override
            public void invalidateObjects(Collection<Integer> objectIds) {
                invalidated.addAll(objectIds);
            }
        });
        // Runs in tx because checking the cached objects loads rows through the service.
        tx(sessionFactory, () -> {
            cache.invalidateExpired();
            return null;
        });
        assertEquals(new HashSet<>(Arrays.asList(changed.getId(), expired.getId())), invalidated);
        // fresh was checked, so its time of last check moved up to at least now.
        assertTrue(cached.get(0).getTimeOfLastCheck() >= now);
        // expired was dropped without a check, so its time of last check is still now - 5000.
        assertEquals(now - 5000, cached.get(2).getTimeOfLastCheck());
    }
}
