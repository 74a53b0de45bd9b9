/*
 * Builds one Hibernate SessionFactory for the test PostgreSQL database the first time it is asked
 * for, and hands it out on every later call. That first call runs the bundled schema script over a
 * plain JDBC connection and then configures Hibernate with a PGSimpleDataSource and the listed
 * entities. Every call passes the factory to HibernateSessionFactory's constructor again.
 * setGlobalConfig works in its own session, while tx works in the thread-bound session that
 * getCurrentSession returns. connect() opens raw JDBC connections with the same URL and
 * credentials, both for the schema script and for tests that insert rows directly.
 */
package com.vmware.horizon.datastore.impl;

import com.norrolio.saas.persist.ds.hibernate.HibernateSessionFactory;
import com.norrolio.saas.persist.ds.hibernate.entity.GlobalConfigParameters;
import com.norrolio.saas.persist.ds.hibernate.entity.Role;
import com.vmware.horizon.cache.persist.entity.CacheConfigurationDb;
import com.vmware.horizon.datastore.impl.model.DeletedObjectInt;
import com.vmware.horizon.entitlement.persist.entity.AppEntitlement;
import com.vmware.horizon.entitlement.persist.entity.ApplicationApproval;
import com.vmware.horizon.entitlement.persist.entity.ProvisioningState;
import com.vmware.horizon.entitlement.persist.entity.UserAuthData;
import com.vmware.horizon.datastore.impl.model.SyncTokenLock;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.Callable;

import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import org.postgresql.ds.PGSimpleDataSource;

/**
 * The datastore on the PostgreSQL that .ci/run starts (db.url, db.user, db.password override the
 * defaults): creates the tables that ship in src/main/resources/db, in a schema of their own
 * (not public), and one SessionFactory.
 */
public final class PostgresDatastore {
    public static final String SCHEMA = "datastore";
    /**
     * The currentSchema parameter makes both connect() and the data source resolve unqualified
     * table names in the datastore schema.
     */
    public static final String URL = System.getProperty("db.url", "jdbc:postgresql://127.0.0.1:5432/horizon")
            + "?currentSchema=" + SCHEMA;
    public static final String USER = System.getProperty("db.user", "horizon");
    public static final String PASSWORD = System.getProperty("db.password", "horizon");

    /**
     * Guarded by the class lock of sessionFactory(). It is assigned only after the script and the
     * build succeed, so a failed first call leaves it null and the next call starts over, script
     * included.
     */
    private static SessionFactory sessionFactory;

    public static synchronized SessionFactory sessionFactory() throws Exception {
        if (sessionFactory == null) {
            // The script has to be on the test classpath under /db; the stream, connection and
            // statement are closed before Hibernate is configured.
            try (InputStream in = PostgresDatastore.class.getResourceAsStream("/db/postgresql-schema.sql");
                 Connection c = connect(); Statement st = c.createStatement()) {
                // The schema has to exist before the script runs, so that the script's unqualified
                // tables are created there through currentSchema.
                st.execute("CREATE SCHEMA IF NOT EXISTS " + SCHEMA);
                // The whole script is decoded as UTF-8 and sent in one execute call.
                st.execute(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            PGSimpleDataSource dataSource = new PGSimpleDataSource();
            dataSource.setUrl(URL);
            dataSource.setUser(USER);
            dataSource.setPassword(PASSWORD);
            Configuration configuration = new Configuration()
                    .addAnnotatedClass(SyncTokenLock.class)
                    .addAnnotatedClass(GlobalConfigParameters.class)
                    .addAnnotatedClass(Role.class)
                    .addAnnotatedClass(DeletedObjectInt.class)
                    .addAnnotatedClass(CacheConfigurationDb.class)
                    .addAnnotatedClass(AppEntitlement.class)
                    .addAnnotatedClass(UserAuthData.class)
                    .addAnnotatedClass(ApplicationApproval.class)
                    .addAnnotatedClass(ProvisioningState.class);
            // The data source is put into the properties as an object because setProperty takes
            // only string values.
            configuration.getProperties().put("hibernate.connection.datasource", dataSource);
            // Quoted identifiers match the quoted mixed-case table names that the tests use in raw
            // SQL. The "thread" session context is what lets tx and the services share
            // getCurrentSession within one thread.
            sessionFactory = configuration
                    .setProperty("hibernate.dialect", "org.hibernate.dialect.PostgreSQL94Dialect")
                    .setProperty("hibernate.globally_quoted_identifiers", "true")
                    .setProperty("hibernate.id.new_generator_mappings", "false")
                    .setProperty("hibernate.current_session_context_class", "thread")
                    .buildSessionFactory();
        }
        // Again each time: the launcher's test registers the factory of /SAAS in between.
        new HibernateSessionFactory(sessionFactory);
        return sessionFactory;
    }

    /** Sets (or with null removes) a row of GlobalConfigParameters. */
    public static void setGlobalConfig(com.norrolio.saas.to.GlobalConfigTO.ConfigArtifact artifact, String value) throws Exception {
        // A session of its own, not the thread-bound one, so calling this never disturbs a
        // transaction opened by tx; try-with-resources closes it.
        try (org.hibernate.Session session = sessionFactory().openSession()) {
            session.beginTransaction();
            Object old = session.get(GlobalConfigParameters.class, artifact.getArtifactName());
            if (old != null) {
                // The flush sends the DELETE at once. Hibernate otherwise flushes inserts before
                // deletes, and the save below, with the same artifact name as its key, would run
                // first.
                session.delete(old);
                session.flush();
            }
            if (value != null) {
                session.save(new GlobalConfigParameters(artifact, value));
            }
            session.getTransaction().commit();
        }
    }

    /** Runs the work in a transaction of the factory's thread-bound session, as the datastore's callers do. */
    public static <T> T tx(SessionFactory sessionFactory, Callable<T> work) throws Exception {
        // With the thread context, this session is the same one the work gets from
        // getCurrentSession.
        Transaction transaction = sessionFactory.getCurrentSession().beginTransaction();
        try {
            T result = work.call();
            // Commit ends the thread-bound session, so each tx call works in a fresh session and
            // the entities it returns are detached afterwards.
            transaction.commit();
            return result;
        } catch (Exception e) {
            // The status is checked because a transaction whose commit has already failed may no
            // longer be in a state that allows a rollback.
            if (transaction.getStatus().canRollback()) {
                transaction.rollback();
            }
            // The original exception is rethrown unchanged so that callers can assert its type,
            // for example ConcurrentUpdateException.
            throw e;
        }
    }

    /**
     * Each call opens a new connection, which the caller must close.
     */
    public static Connection connect() throws SQLException {
        return DriverManager.getConnection(URL, USER, PASSWORD);
    }

    private PostgresDatastore() {
    }
}
