/*
 * Tests SyncLockProvider, a named lease that two providers compete for through one shared
 * SyncTokenDataService on the PostgresDatastore session factory. The provider helper wires each
 * instance by reflection with that token service and a ReadOnlyService whose read-only flag is
 * fixed, because auto-check is off. The first test lets a second provider take the lock after the
 * stored lease is force-reset and expects the first holder's callback to fire. The second test
 * checks the refusal on a read-only database and the constructor's argument checks.
 */
package com.vmware.horizon.components.lock.provider;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolio.saas.to.GlobalConfigTO.ConfigArtifact;
import com.vmware.horizon.common.datastore.GlobalConfigParamsUtil;
import com.vmware.horizon.common.datastore.ReadOnlyService;
import com.vmware.horizon.common.utils.HorizonPropertyHolder;
import com.vmware.horizon.datastore.impl.PostgresDatastore;
import com.vmware.horizon.datastore.impl.SyncTokenDataService;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

/** The lease lock provider over SyncTokenDataService on PostgreSQL. */
class SyncLockProviderTest {

    /**
     * Every provider built here shares this instance, so they all compete over the same stored
     * tokens.
     */
    private final SyncTokenDataService tokens = new SyncTokenDataService();

    private SyncLockProvider provider(String name, boolean readOnly) throws Exception {
        GlobalConfigParamsUtil util = new GlobalConfigParamsUtil();
        ReflectionTestUtils.setField(util, "sessionFactory", PostgresDatastore.sessionFactory());
        HorizonPropertyHolder properties = new HorizonPropertyHolder();
        properties.setReadOnlyServiceAutoCheck(false);
        properties.setReadOnlyService(readOnly);
        ReadOnlyService readOnlyService = new ReadOnlyService(properties, util);
        // These three numbers pass the period checks, while (1, 2, 1) and (10, 2, 0) are rejected
        // at the end of the file.
        SyncLockProvider provider = new SyncLockProvider(2, 2, 1, name);
        ReflectionTestUtils.setField(provider, "syncTokenDataService", tokens);
        ReflectionTestUtils.setField(provider, "readOnlyService", readOnlyService);
        return provider;
    }

    @Test
    void oneHolderAndTheLoserOfATakenLeaseIsNotified() throws Exception {
        // A random name keeps this test's lease apart from any other lease in the same database.
        String name = "provider-" + UUID.randomUUID();
        SyncLockProvider first = provider(name, false);
        SyncLockProvider second = provider(name, false);
        CountDownLatch lost = new CountDownLatch(1);
        assertTrue(first.acquireLock(lost::countDown));
        assertFalse(second.acquireLock(() -> { }));

        // Resetting the lease with 0 frees it for the second provider; the call returns true when
        // the reset took place.
        assertTrue(tokens.forceResetLock(name, 0));
        assertTrue(second.acquireLock(() -> { }));
        // The first provider's callback counts the latch down once it finds the lease gone; the
        // test waits up to five seconds for that.
        assertTrue(lost.await(5, TimeUnit.SECONDS), "the keeper of the old holder fails and notifies");
        // The first provider is closed and the second releases the lease it now holds, so the name
        // is free afterwards.
        first.close();
        second.releaseLock();
    }

    @Test
    void noLockOnAReadOnlyDatabaseAndOnlyValidPeriods() throws Exception {
        // The global on-premise flag is set before the read-only provider is built; that provider
        // then refuses the lock.
        PostgresDatastore.setGlobalConfig(ConfigArtifact.IS_ON_PREMISE_ENVIRONMENT, "true");
        assertFalse(provider("ro-" + UUID.randomUUID(), true).acquireLock(() -> { }));
        assertThrows(IllegalArgumentException.class, () -> new SyncLockProvider(1, 2, 1, "x"));
        assertThrows(IllegalArgumentException.class, () -> new SyncLockProvider(10, 2, 0, "x"));
    }
}
