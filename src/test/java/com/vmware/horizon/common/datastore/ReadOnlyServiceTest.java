/*
 * Tests ReadOnlyService against the PostgreSQL database behind PostgresDatastore. util hands a
 * SessionFactory to GlobalConfigParamsUtil by reflection, so the factory the heartbeat writes
 * through can be swapped on a live service. The first test runs the check task by hand, first over
 * a read-only connection and then over a writable one. The second shows a forced setting and the
 * global configuration flags deciding the result without any probe.
 */
package com.vmware.horizon.common.datastore;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolio.saas.persist.ds.hibernate.entity.GlobalConfigParameters;
import com.norrolio.saas.to.GlobalConfigTO.ConfigArtifact;
import com.vmware.horizon.common.utils.HorizonPropertyHolder;
import com.vmware.horizon.datastore.impl.PostgresDatastore;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.jupiter.api.Test;
import org.postgresql.ds.PGSimpleDataSource;
import org.springframework.test.util.ReflectionTestUtils;

/** Read-only detection by a heartbeat write to GlobalConfigParameters on PostgreSQL. */
class ReadOnlyServiceTest {

    static GlobalConfigParamsUtil util(SessionFactory sessionFactory) {
        GlobalConfigParamsUtil util = new GlobalConfigParamsUtil();
        // The field is set by reflection rather than through the constructor, so it can be
        // replaced later to change where the heartbeat writes.
        ReflectionTestUtils.setField(util, "sessionFactory", sessionFactory);
        return util;
    }

    static void setGlobal(ConfigArtifact artifact, String value) throws Exception {
        PostgresDatastore.setGlobalConfig(artifact, value);
    }

    @Test
    void twoFailedHeartbeatsMakeItReadOnlyAndOneWriteClearsIt() throws Exception {
        // The environment is marked on-premise so that the heartbeat result counts. In a hosted
        // environment only the force flag decides.
        setGlobal(ConfigArtifact.IS_ON_PREMISE_ENVIRONMENT, "true");
        PGSimpleDataSource readOnly = new PGSimpleDataSource();
        readOnly.setUrl(PostgresDatastore.URL);
        readOnly.setUser(PostgresDatastore.USER);
        readOnly.setPassword(PostgresDatastore.PASSWORD);
        // Connections from this source are read-only, so every heartbeat write made through the
        // factory below fails.
        readOnly.setReadOnly(true);
        Configuration configuration = new Configuration().addAnnotatedClass(GlobalConfigParameters.class);
        // The DataSource object goes directly into the properties map because setProperty accepts
        // only strings.
        configuration.getProperties().put("hibernate.connection.datasource", readOnly);
        SessionFactory readOnlyFactory = configuration
                .setProperty("hibernate.dialect", "org.hibernate.dialect.PostgreSQL94Dialect")
                .setProperty("hibernate.globally_quoted_identifiers", "true").buildSessionFactory();
        try {
            GlobalConfigParamsUtil util = util(readOnlyFactory);
            ReadOnlyService service = new ReadOnlyService(new HorizonPropertyHolder(), util);
            ReadOnlyCheckTask task = service.getReadOnlyCheckTask();
            // Each run is one heartbeat. After the first failure the database is still reported
            // writable, and after the second it is reported read-only.
            task.run();
            assertFalse(service.isDatabaseReadOnly(), "one failed write is not enough");
            task.run();
            assertTrue(service.isDatabaseReadOnly());

            // Pointing the same util at the writable factory makes the next heartbeat succeed.
            ReflectionTestUtils.setField(util, "sessionFactory", PostgresDatastore.sessionFactory());
            task.run();
            assertFalse(service.isDatabaseReadOnly(), "a successful write clears it at once");
            service.destroy();
        } finally {
            readOnlyFactory.close();
        }
    }

    @Test
    void forcedAndHostedSettings() throws Exception {
        HorizonPropertyHolder forced = new HorizonPropertyHolder();
        forced.setReadOnlyService(true);
        ReadOnlyService service = new ReadOnlyService(forced, util(PostgresDatastore.sessionFactory()));
        // With read-only forced, no probe task is created, and the database reads as read-only
        // while the environment is on-premise.
        assertNull(service.getReadOnlyCheckTask(), "no probe when read-only is forced");
        setGlobal(ConfigArtifact.IS_ON_PREMISE_ENVIRONMENT, "true");
        assertTrue(service.isDatabaseReadOnly());

        // hosted: only the global FORCE_READ_ONLY_MODE_FOR_READ_WRITE_ENV flag counts
        setGlobal(ConfigArtifact.IS_ON_PREMISE_ENVIRONMENT, null);
        setGlobal(ConfigArtifact.FORCE_READ_ONLY_MODE_FOR_READ_WRITE_ENV, null);
        assertFalse(service.isDatabaseReadOnly());
        setGlobal(ConfigArtifact.FORCE_READ_ONLY_MODE_FOR_READ_WRITE_ENV, "TRUE");
        assertTrue(service.isDatabaseReadOnly());
        // Puts the flags back to the state the first test sets, with force unset and on-premise
        // true.
        setGlobal(ConfigArtifact.FORCE_READ_ONLY_MODE_FOR_READ_WRITE_ENV, null);
        setGlobal(ConfigArtifact.IS_ON_PREMISE_ENVIRONMENT, "true");
    }
}
