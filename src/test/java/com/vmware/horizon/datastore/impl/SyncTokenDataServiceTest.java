/*
 * Tests SyncTokenDataService's named lease lock against the test database. Two instances of one
 * lock name compete for it, a forced reset hands the lease to the other instance, and deleting the
 * lock row ends a holding. Each test uses a random lock name, so rows left by other tests or
 * earlier runs do not interfere.
 */
package com.vmware.horizon.datastore.impl;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.horizon.common.api.datastore.SyncLockInstance;

import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The cluster lease lock on PostgreSQL. */
class SyncTokenDataServiceTest {

    @BeforeAll
    static void database() throws Exception {
        // Builds the schema and registers the factory before any SyncTokenDataService is
        // constructed.
        PostgresDatastore.sessionFactory();
    }

    @Test
    void onlyOneHolderUntilTheLeaseIsReset() throws Exception {
        SyncTokenDataService service = new SyncTokenDataService();
        String name = "lock-" + UUID.randomUUID();
        SyncLockInstance first = service.obtainLockInstance(name, 60000);
        SyncLockInstance second = service.obtainLockInstance(name, 60000);

        assertTrue(first.lock());
        // With a 60000 ms lease, holdsLock(1000) is true and holdsLock(120000) is false: 1 s fits
        // inside the lease and 120 s does not.
        assertTrue(first.holdsLock(1000));
        assertFalse(first.holdsLock(120000));
        assertFalse(second.lock());
        assertNull(second.getExpirationTimestamp());
        assertTrue(first.lock(), "the holder renews its lease");

        // A reset of an existing name returns true, and one of an unknown name returns false, as
        // shown below.
        assertTrue(service.forceResetLock(name, 0));
        assertTrue(second.lock());
        // After the takeover the row carries second's token, so first's old token no longer
        // matches.
        assertFalse(first.lock(), "a lease taken over is not renewed with the old token");
        assertFalse(first.holdsLock(0));
        assertNotNull(service.loadByLockName(name).getCurrToken());
        assertFalse(service.forceResetLock("no-such-" + name, 0));
    }

    @Test
    void aHolderWhoseLockRowWasDeletedNoLongerHoldsIt() throws Exception {
        SyncTokenDataService service = new SyncTokenDataService();
        // The cast reaches deleteLock, which is called on the implementation type.
        SyncTokenDataService.SyncLockInstanceImpl holder = (SyncTokenDataService.SyncLockInstanceImpl)
                service.obtainLockInstance("lock-" + UUID.randomUUID(), 60000);
        assertTrue(holder.lock());
        holder.deleteLock();
        assertFalse(holder.holdsLock(0));
    }

    @Test
    void oneRowPerLockNameAndOnlyPositiveLeases() throws Exception {
        SyncTokenDataService service = new SyncTokenDataService();
        String name = "lock-" + UUID.randomUUID();
        Integer id = service.assureLockForName(name).getId();
        assertNotNull(id);
        // A second assureLockForName with the same name returns the existing row's id, not a new
        // row.
        org.junit.jupiter.api.Assertions.assertEquals(id, service.assureLockForName(name).getId());
        // A lease of 0 ms is rejected when the instance is obtained.
        assertThrows(IllegalArgumentException.class, () -> service.obtainLockInstance(name, 0));
    }
}
