/*
 * Tests SynchableTimestampedDataServiceImpl over Role rows, filtered by the idOrganization
 * property, for change windows and deletion tombstones, and tests
 * CacheConfigurationDataServiceImpl on rows inserted through raw JDBC. Every service call is
 * wrapped in PostgresDatastore.tx, which gives it the thread-bound session and a transaction.
 * Organization numbers taken from nanoTime keep each test's rows apart from those of other tests
 * and earlier runs.
 */
package com.vmware.horizon.datastore.impl;

import static com.vmware.horizon.datastore.impl.PostgresDatastore.tx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolio.saas.persist.ds.hibernate.entity.Role;
import com.vmware.horizon.cache.persist.ds.CacheConfigurationDataServiceImpl;
import com.vmware.horizon.cache.persist.entity.CacheConfigurationDb;
import com.vmware.horizon.common.api.components.synching.SyncableObjectTypes;
import com.vmware.horizon.common.api.datastore.DataStoreChanges;
import com.vmware.horizon.components.calculator.TimeWindow;
import com.vmware.horizon.datastore.impl.helpers.HibernateHelper;
import com.vmware.horizon.datastore.impl.model.DeletedObjectInt;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.UUID;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Synced records with their tombstones and the cache configuration store on PostgreSQL. */
class SyncedRecordsTest {

    static SessionFactory sessionFactory;

    @BeforeAll
    static void start() throws Exception {
        sessionFactory = PostgresDatastore.sessionFactory();
    }

    @Test
    void changesAndDeletionsOfAWindowAreFound() throws Exception {
        SynchableTimestampedDataServiceImpl<Role> roles =
                new SynchableTimestampedDataServiceImpl<>(Role.class, "idOrganization", sessionFactory, 0L);
        // Masking with 0x3fffffff keeps 30 bits, so org lies between 0 and 1073741823 and org + 1
        // below cannot overflow.
        int org = (int) (System.nanoTime() & 0x3fffffff);
        // One less than the current value, so the window's lower bound lies before the rows added
        // next.
        long start = HibernateHelper.nanoTimeFromMillis() - 1;
        Role kept = tx(sessionFactory, () -> roles.add(new Role(org, "kept", "", null)));
        Role gone = tx(sessionFactory, () -> roles.add(new Role(org, "gone", "", null)));
        // A row of the neighbouring organization, which the organization-filtered query must leave
        // out.
        tx(sessionFactory, () -> roles.add(new Role(org + 1, "other org", "", null)));

        TimeWindow window = tx(sessionFactory, () -> roles.currentWindow(start));
        DataStoreChanges<Integer> changes = tx(sessionFactory, () -> roles.findUpdatedRecords(org, window, null));
        // The list is compared in order: the ids come back as kept, then gone, the order in which
        // they were added.
        assertEquals(List.of(kept.getId(), gone.getId()), changes.changedObjects);
        assertTrue(changes.deletedObjects.isEmpty());

        tx(sessionFactory, () -> roles.delete(gone));
        // The next window starts where the first one ended, so only the deletion and later changes
        // fall in it.
        TimeWindow later = tx(sessionFactory, () -> roles.currentWindow(window.getUntil()));
        DataStoreChanges<Integer> afterDelete = tx(sessionFactory, () -> roles.findUpdatedRecords(later, null));
        assertFalse(afterDelete.changedObjects.contains(gone.getId()));
        DeletedObjectInt tombstone = afterDelete.deletedObjects.stream()
                .filter(d -> d.getDeletedId().equals(gone.getId())).findFirst().orElseThrow();
        assertEquals(SyncableObjectTypes.role, tombstone.getDeletedType());
        // The tombstone of a role counts toward the latest timestamp of roles.
        assertTrue(tx(sessionFactory, () -> roles.getLatestTimestamp()) >= HibernateHelper.timestampToNanos(tombstone.getDeletedTime()));
        // touch is refused by this service.
        assertThrows(UnsupportedOperationException.class, () -> roles.touch(List.of(kept.getId())));
    }

    @Test
    void latestTimestampLeavesOutDeletionsOfOtherTypes() throws Exception {
        SynchableTimestampedDataServiceImpl<Role> roles =
                new SynchableTimestampedDataServiceImpl<>(Role.class, "idOrganization", sessionFactory, 0L);
        int org = (int) (System.nanoTime() & 0x3fffffff);
        tx(sessionFactory, () -> roles.add(new Role(org, "newest", "", null)));
        // a user role is deleted after the newest change of a role
        DeletedObjectInt userRoleGone = new DeletedObjectInt(SyncableObjectTypes.userRole, 1, HibernateHelper.createUniqueTimestamp1());
        // The tombstone is saved directly through the thread-bound session, not through the role
        // service.
        tx(sessionFactory, () -> sessionFactory.getCurrentSession().save(userRoleGone));
        // Although the tombstone is newer than the newest role, the roles' latest timestamp stays
        // below it.
        assertTrue(tx(sessionFactory, () -> roles.getLatestTimestamp()) < HibernateHelper.timestampToNanos(userRoleGone.getDeletedTime()));
    }

    @Test
    void cacheConfigurationsAreReadFromTheStore() throws Exception {
        String name = "cache-" + UUID.randomUUID();
        try (Connection c = PostgresDatastore.connect(); Statement st = c.createStatement()) {
            // The values follow the table's column order; only the name, the 300 and the 1000 are
            // checked when the row is read back below.
            st.executeUpdate("INSERT INTO \"CacheConfiguration\" VALUES ('" + name + "', 300, 1000, 0, false, true, false)");
        }
        CacheConfigurationDataServiceImpl store = new CacheConfigurationDataServiceImpl(sessionFactory);
        CacheConfigurationDb config = tx(sessionFactory, () -> store.getAllCacheConfigurations()).stream()
                .filter(c -> c.getId().equals(name)).findFirst().orElseThrow();
        assertEquals(300, config.getTtl());
        assertEquals(1000, config.getMaxEntries());
        assertTrue(tx(sessionFactory, () -> store.getAllCacheNames()).contains(name));
        // The entity's constructor checks its own arguments: this set, which differs from the
        // inserted row by a nonzero fourth number, is refused.
        assertThrows(IllegalArgumentException.class, () -> new CacheConfigurationDb("both", 1, 10, 10, false, false, false));
    }
}
