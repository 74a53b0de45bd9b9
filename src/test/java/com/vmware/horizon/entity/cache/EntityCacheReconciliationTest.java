/*
 * Drives L2-cache reconciliation between Hibernate nodes that share PostgreSQL and Redis on
 * loopback. node() builds one node from the Node configuration after registering an eternal
 * ehcache region for Role. A test seeds rows over JDBC and reads the entity into this node's
 * second-level cache; startNode then runs main in a child JVM, which changes the row and publishes
 * it, and finally reconcileL2Cache is called here to evict the entity and read it again. The
 * static helpers cloudSettings, setSettings, restoreSettings, launcher and startNode also serve
 * the two-launcher test, and each end-to-end test deletes its rows and Redis key afterwards.
 */
package com.vmware.horizon.entity.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lambdaworks.redis.RedisClient;
import com.norrolio.saas.action.api.GlobalConfigService;
import com.norrolio.saas.persist.ds.GlobalConfigServiceImpl;
import com.norrolio.saas.persist.ds.hibernate.entity.GlobalConfigParameters;
import com.norrolio.saas.persist.ds.hibernate.entity.OAuth2Client;
import com.norrolio.saas.persist.ds.hibernate.entity.Role;
import com.norrolio.saas.to.GlobalConfigTO.ConfigArtifact;
import com.vmware.horizon.cache.CacheService;
import com.vmware.horizon.cache.config.CacheServiceConfig;
import com.vmware.horizon.cache.persist.ds.CacheConfigurationDataServiceImpl;
import com.vmware.horizon.cache.persist.entity.CacheConfigurationDb;
import com.vmware.horizon.cache.rds.CacheEntryDb;
import com.vmware.horizon.cache.redis.CacheServiceConfigTest;
import com.vmware.horizon.cache.redis.SerializedObjectRedisCodec;
import com.vmware.horizon.common.datastore.GlobalConfigParamsUtil;
import com.vmware.horizon.common.datastore.ReadOnlyService;
import com.vmware.horizon.common.utils.HorizonPropertyHolder;
import com.vmware.horizon.components.lock.provider.SyncLockProvider;
import com.vmware.horizon.datastore.impl.PostgresDatastore;
import com.vmware.horizon.entity.cache.task.CacheReconciliationTaskScheduler;
import com.vmware.horizon.entity.cache.task.EntityChangePublisherTaskScheduler;
import com.vmware.horizon.launcher.Launcher;

import java.io.File;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.config.CacheConfiguration;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.core.env.MapPropertySource;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate5.LocalSessionFactoryBean;
import org.springframework.scheduling.config.ScheduledTaskHolder;

/**
 * Two nodes (this JVM and a child JVM) in profile "cloud" share the PostgreSQL database and Redis: a
 * role changed on one node is published to Redis and evicted from the other node's eternal L2 cache
 * by its CacheReconciler, which then reads the new row.
 */
public class EntityCacheReconciliationTest {

    /**
     * The Role class name serves as the ehcache region name, as the listener's whitelist entry and
     * as the middle part of the Redis key removed after the test, as in EntityChangeCache##<class
     * name>##901234.
     */
    private static final String ROLE = Role.class.getName();

    /**
     * One node's Spring configuration: the cache service, the global configuration and the
     * reconciliation beans, on a session factory that maps only the four entity classes these
     * tests touch.
     */
    @Configuration
    @Import({CacheServiceConfig.class, CacheConfigurationDataServiceImpl.class, GlobalConfigParamsUtil.class,
            ReadOnlyService.class, SerializedObjectRedisCodec.class, GlobalConfigServiceImpl.class,
            ReconciliationTaskConfigurationService.class, CacheReconciliationUtils.class, EntityChangeListener.class,
            EntityChangePublisher.class, EntityListenerEventWiring.class, CacheReconciler.class})
    static class Node {
        // Registered under both names, so beans that ask for either the plain or the write session
        // factory get this one factory.
        @Bean(name = {"sessionFactory", "writeSessionFactory"})
        LocalSessionFactoryBean sessionFactory() {
            LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
            factory.setDataSource(new DriverManagerDataSource(PostgresDatastore.URL, PostgresDatastore.USER,
                    PostgresDatastore.PASSWORD));
            factory.setAnnotatedClasses(Role.class, GlobalConfigParameters.class, CacheConfigurationDb.class,
                    CacheEntryDb.class);
            Properties properties = new Properties();
            properties.setProperty("hibernate.dialect", "org.hibernate.dialect.PostgreSQL94Dialect");
            // Quoted identifiers keep Hibernate's table and column names case-sensitive, matching
            // the quoted mixed-case names in the raw SQL here, such as "Role" and
            // "CacheConfiguration".
            properties.setProperty("hibernate.globally_quoted_identifiers", "true");
            properties.setProperty("hibernate.id.new_generator_mappings", "false");
            properties.setProperty("hibernate.temp.use_jdbc_metadata_defaults", "false");
            properties.setProperty("hibernate.current_session_context_class", "thread");
            properties.setProperty("hibernate.cache.use_second_level_cache", "true");
            // The singleton factory uses the process-wide CacheManager, the same one node() gets
            // from CacheManager.create(), so the eternal Role cache added there becomes
            // Hibernate's Role region.
            properties.setProperty("hibernate.cache.region.factory_class",
                    "org.hibernate.cache.ehcache.SingletonEhCacheRegionFactory");
            factory.setHibernateProperties(properties);
            return factory;
        }

        @Bean
        HorizonPropertyHolder horizonPropertyHolder() {
            HorizonPropertyHolder holder = new HorizonPropertyHolder();
            holder.setReadOnlyServiceAutoCheck(false);
            return holder;
        }
    }

    /** A node of the cloud profile; the role region is eternal, as the reconciliation asks. */
    static AnnotationConfigApplicationContext node() {
        // The cache is added before the context is refreshed, so that Hibernate finds the eternal
        // Role region instead of building its own; the existence check lets node() run twice in
        // one JVM, because adding a cache whose name already exists fails.
        CacheManager cacheManager = CacheManager.create();
        if (!cacheManager.cacheExists(ROLE)) {
            cacheManager.addCache(new Cache(new CacheConfiguration(ROLE, 1000).eternal(true)));
        }
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        // Profile cloud selects the cloud beans, and the property source goes first so that its
        // Redis settings win over any other source with the same names.
        context.getEnvironment().setActiveProfiles("cloud");
        context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("test", Map.of(
                "cache.service.type", "redis", "cache.redis.primaryHost", "127.0.0.1",
                "cache.redis.readEndPointHosts", "127.0.0.1", "cache.redis.requestTimeout.seconds", "5")));
        context.register(Node.class);
        context.refresh();
        try {
            // initializeCaches runs inside a transaction on the node's own session factory. The
            // checked exception is wrapped, so node() needs no throws clause and a failed start
            // surfaces as IllegalStateException.
            PostgresDatastore.tx(context.getBean(SessionFactory.class), () -> {
                context.getBean("cacheService", CacheService.class).initializeCaches();
                return null;
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return context;
    }

    /**
     * A new session for each call keeps the first-level cache out of the answer, so the name comes
     * from the second-level cache when it holds the role, and from the database otherwise.
     */
    private static String roleName(SessionFactory sessionFactory, int id) {
        try (Session session = sessionFactory.openSession()) {
            return session.get(Role.class, id).getStrName();
        }
    }

    /** The other node: renames the role (or, with "oauth2", the client through its launcher) and publishes the change. */
    public static void main(String[] args) throws Exception {
        // With "oauth2" the child starts a full launcher under target/cloud-node-a, which reads
        // the settings startNode passed as -D, and args[1] is the client id. System.exit ends the
        // JVM even if launcher threads are still running, so the parent's waitFor returns with
        // exit value 0.
        if (args[0].equals("oauth2")) {
            Launcher launcher = launcher("cloud-node-a");
            try (Session session = launcher.getSpringContext("/SAAS").getBean(SessionFactory.class).openSession()) {
                session.beginTransaction();
                OAuth2Client client = session.get(OAuth2Client.class, Integer.parseInt(args[1]));
                client.setClientId("after");
                client.setTimestamp(new Timestamp(System.currentTimeMillis()));
                session.getTransaction().commit();
            }
            // Publishing after the commit sends the recorded change to the shared cache, where the
            // parent's reconciler picks it up.
            launcher.getSpringContext("/SAAS").getBean(EntityChangePublisher.class).publishDirtyEntities();
            launcher.stop();
            System.exit(0);
        }
        int id = Integer.parseInt(args[0]);
        try (AnnotationConfigApplicationContext context = node()) {
            // Role is whitelisted before the change, so that the listener tracks Role updates for
            // publishDirtyEntities.
            context.getBean(EntityChangeListener.class).addEntityToWhitelist(ROLE);
            try (Session session = context.getBean(SessionFactory.class).openSession()) {
                session.beginTransaction();
                Role role = session.get(Role.class, id);
                role.setStrName("after");
                role.setTimestamp(new Timestamp(System.currentTimeMillis()));
                session.getTransaction().commit();
            }
            context.getBean(EntityChangePublisher.class).publishDirtyEntities();
        }
        System.exit(0);
    }

    @Test
    void changeOnOneNodeEvictsTheEntityOnTheOther() throws Exception {
        // Ids are 900000 plus nanoTime modulo 99999; for example, a remainder of 1234 gives
        // 901234, so reruns rarely reuse an id.
        int id = 900_000 + (int) (System.nanoTime() % 99_999);
        PostgresDatastore.sessionFactory(); // creates the schema
        try (Connection c = PostgresDatastore.connect(); Statement st = c.createStatement()) {
            // Seeds the CacheConfiguration row for EntityChangeCache, the cache name that
            // putObject uses below; ON CONFLICT DO NOTHING keeps a row left by an earlier run.
            st.execute("INSERT INTO \"CacheConfiguration\" VALUES ('EntityChangeCache', 3600, 1000, 0, false, false, false)"
                    + " ON CONFLICT DO NOTHING");
            // The upsert forces the reconciliation flag to true, even if an earlier run left
            // another value.
            st.execute("INSERT INTO \"GlobalConfigParameters\" VALUES ('ENABLE_L2_CACHE_RECONCILIATION', 'true', 0)"
                    + " ON CONFLICT (\"id\") DO UPDATE SET \"encryptedData\" = 'true'");
            st.execute("INSERT INTO \"Role\" (\"id\", \"uuid\", \"strName\", \"bIsDefault\", \"timestamp\") VALUES ("
                    + id + ", '" + java.util.UUID.randomUUID() + "', 'before', false, 0)");
        }
        // The node starts only after the seeding, so its cache start sees the EntityChangeCache
        // row.
        try (AnnotationConfigApplicationContext context = node()) {
            SessionFactory sessionFactory = context.getBean(SessionFactory.class);
            assertEquals("before", roleName(sessionFactory, id));
            // The read above filled the eternal Role region, so without reconciliation this copy
            // never expires.
            assertTrue(sessionFactory.getCache().containsEntity(Role.class, id));
            // the harmless mistake: a change published for a region that is not eternal here evicts nothing
            context.getBean("cacheService", CacheService.class).putObject("EntityChangeCache",
                    context.getBean(CacheReconciliationUtils.class).buildKey(ROLE, id),
                    new DirtyEntityInfo(id, System.currentTimeMillis(), ROLE, "no.such.region"));
            context.getBean(CacheReconciler.class).reconcileL2Cache();
            assertTrue(sessionFactory.getCache().containsEntity(Role.class, id));

            // The child gets no extra settings and only the id, so its main takes the Role branch
            // and builds its own node() on the same database and Redis.
            Process nodeA = startNode(EntityCacheReconciliationTest.class, Map.of(), String.valueOf(id));
            // waitFor returns false after 120 seconds, and && then skips exitValue, which would
            // throw on a process that is still running.
            assertTrue(nodeA.waitFor(120, TimeUnit.SECONDS) && nodeA.exitValue() == 0, "node A, see target/*-node-a.log");

            // Still the stale copy from this node's L2 cache until the reconciler runs.
            assertEquals("before", roleName(sessionFactory, id));
            context.getBean(CacheReconciler.class).reconcileL2Cache();
            // Eviction is checked before the read, because roleName would put the new row back
            // into the region.
            assertFalse(sessionFactory.getCache().containsEntity(Role.class, id));
            assertEquals("after", roleName(sessionFactory, id));
        } finally {
            // Clean-up runs even when an assertion fails, deleting the role and the reconciliation
            // flag.
            try (Connection c = PostgresDatastore.connect(); Statement st = c.createStatement()) {
                st.execute("DELETE FROM \"Role\" WHERE \"id\" = " + id);
                st.execute("DELETE FROM \"GlobalConfigParameters\" WHERE \"id\" = 'ENABLE_L2_CACHE_RECONCILIATION'");
            }
            RedisClient client = RedisClient.create("redis://127.0.0.1:6379");
            // The key joins the cache name, the entity class name and the id with ##, so a later
            // run that draws the same id finds no leftover change.
            client.connect().sync().del("EntityChangeCache##" + ROLE + "##" + id);
            client.shutdown();
        }
    }

    /** The batch size is its own setting: a configured replication lag does not change it. */
    @Test
    void batchSizeIsNotTheReplicationLag() {
        // The stub answers false for every boolean lookup and the given default for every long
        // lookup, and 5000 only for the replication-lag parameter, so a batch size of 1000 shows
        // that getBatchSize did not take the lag.
        ReconciliationTaskConfigurationService configuration = new ReconciliationTaskConfigurationService(new GlobalConfigService() {
            public boolean getGlobalConfigBoolean(ConfigArtifact artifact) {
                return false;
            }

            public long getGlobalConfigLong(ConfigArtifact artifact, long defaultValue) {
                return defaultValue;
            }

            public String getGlobalConfigParameter(ConfigArtifact artifact, String defaultValue) {
                return artifact == ConfigArtifact.L2_CACHE_RECONCILIATION_REPLICATION_LAG_MILLIS ? "5000" : defaultValue;
            }
        });
        assertEquals(1000, configuration.getBatchSize());
    }

    /** The start's /SAAS context in profile cloud creates both task schedulers, with their lock, and schedules the cache clean-up. */
    @Test
    void theServiceContextOfTheStartCreatesTheTaskSchedulers() throws Exception {
        // The schema and the EntityChangeCache row exist before the context starts, so the
        // cache-service check at the end has a cache to find.
        PostgresDatastore.sessionFactory(); // creates the schema
        try (Connection c = PostgresDatastore.connect(); Statement st = c.createStatement()) {
            st.execute("INSERT INTO \"CacheConfiguration\" VALUES ('EntityChangeCache', 3600, 1000, 0, false, false, false)"
                    + " ON CONFLICT DO NOTHING");
        }
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.getEnvironment().setActiveProfiles("cloud");
        // These settings point the /SAAS datastore at the test database and the cache service at
        // loopback Redis, ahead of any other source.
        context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("test", Map.of(
                "datastore.jdbc.url", PostgresDatastore.URL, "datastore.jdbc.userName", PostgresDatastore.USER,
                "datastore.jdbc.password", PostgresDatastore.PASSWORD, "datastore.schema", PostgresDatastore.SCHEMA,
                "cache.redis.primaryHost", "127.0.0.1", "cache.redis.readEndPointHosts", "127.0.0.1")));
        // Registers, by name, each configuration class that Launcher.CONTEXTS lists for /SAAS, so
        // the context matches what the launcher builds.
        for (String configuration : Launcher.CONTEXTS.get("/SAAS")) {
            context.register(Class.forName(configuration));
        }
        context.refresh();
        // try (context) closes the context when the block ends, including after a failed
        // assertion.
        try (context) {
            assertNotNull(context.getBean(CacheReconciliationTaskScheduler.class));
            assertNotNull(context.getBean(EntityChangePublisherTaskScheduler.class));
            assertTrue(context.getBean("cacheReconciliationTaskLock") instanceof SyncLockProvider);
            assertFalse(context.getBean(ScheduledTaskHolder.class).getScheduledTasks().isEmpty());
            // The start loaded the caches that CacheConfiguration names.
            assertFalse(context.getBean("cacheService", CacheService.class).getAllStats().isEmpty());
        }
    }

    /** The schema of the two-launcher tests: the shipped tables in a schema of their own. */
    public static final String CLOUD_SCHEMA = "cloudnodes";
    /**
     * Swaps the currentSchema parameter of the datastore URL; if the URL lacked
     * currentSchema=<SCHEMA>, replace would leave it unchanged and both URLs would share one
     * schema.
     */
    public static final String CLOUD_URL = PostgresDatastore.URL.replace("currentSchema=" + PostgresDatastore.SCHEMA,
            "currentSchema=" + CLOUD_SCHEMA);

    /** The settings of a launcher in profile cloud on that schema and on Redis, as -D would give them. */
    public static Map<String, String> cloudSettings(String cacheServiceType) throws Exception {
        // The shipped schema script runs on a connection opened with currentSchema set to
        // cloudnodes, after CREATE SCHEMA IF NOT EXISTS, so its unqualified tables land in that
        // schema rather than the default one.
        try (InputStream in = PostgresDatastore.class.getResourceAsStream("/db/postgresql-schema.sql");
             Connection c = connectCloud(); Statement st = c.createStatement()) {
            st.execute("CREATE SCHEMA IF NOT EXISTS " + CLOUD_SCHEMA);
            st.execute(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // Returned as name and value pairs, which startNode turns into -D options and setSettings
        // into system properties; cacheServiceType picks the cache service.
        return Map.of("spring.profiles.active", "cloud", "cache.service.type", cacheServiceType,
                "cache.redis.primaryHost", "127.0.0.1", "cache.redis.readEndPointHosts", "127.0.0.1",
                "datastore.jdbc.url", CLOUD_URL,
                "datastore.jdbc.userName", PostgresDatastore.USER, "datastore.jdbc.password", PostgresDatastore.PASSWORD,
                "datastore.schema", CLOUD_SCHEMA);
    }

    public static Connection connectCloud() throws Exception {
        return DriverManager.getConnection(CLOUD_URL, PostgresDatastore.USER, PostgresDatastore.PASSWORD);
    }

    /** Sets the settings as system properties; answers those they replace, for restoreSettings. */
    public static Map<String, String> setSettings(Map<String, String> settings) {
        Map<String, String> before = new HashMap<>();
        // System.setProperty answers the previous value, or null when there was none, and HashMap
        // keeps that null: with property a unset and b = "x", setting both gives {a=null, b=x}.
        settings.forEach((name, value) -> before.put(name, System.setProperty(name, value)));
        return before;
    }

    public static void restoreSettings(Map<String, String> before) {
        // A null previous value means the property did not exist, so it is cleared instead of set.
        before.forEach((name, value) -> {
            if (value == null) {
                System.clearProperty(name);
            } else {
                System.setProperty(name, value);
            }
        });
    }

    /** A launcher on a free port with its own home under target/, its contexts all started. */
    public static Launcher launcher(String name) throws Exception {
        Launcher launcher = Launcher.start(new File("target/" + name), 0);
        // An empty failedContexts list is required, so any context that failed to start fails the
        // caller here.
        assertEquals(List.of(), launcher.failedContexts());
        return launcher;
    }

    /** The other node: the main of a test class in a child JVM with the settings as -D, its output in target/. */
    public static Process startNode(Class<?> main, Map<String, String> settings, String... args) throws Exception {
        List<String> command = new ArrayList<>();
        // The child uses this JVM's java executable when the process info knows it, and otherwise
        // "java" from the path; it inherits this JVM's arguments and class path.
        command.add(ProcessHandle.current().info().command().orElse("java"));
        command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        settings.forEach((name, value) -> command.add("-D" + name + "=" + value));
        command.addAll(List.of("-cp", System.getProperty("java.class.path"), main.getName()));
        command.addAll(List.of(args));
        // Stdout and stderr go to one file per main class, target/<simple name>-node-a.log, which
        // each new child of that class overwrites.
        File log = new File("target/" + main.getSimpleName() + "-node-a.log");
        return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
    }

    /**
     * Two launchers in profile cloud on Redis (this JVM and a child JVM): an OAuth2Client changed through one is
     * evicted from the other's eternal L2 region by its CacheReconciler, which then reads the new row.
     */
    @Test
    void anOAuth2ClientChangedThroughOneLauncherIsSeenOnTheOther() throws Exception {
        int id = 900_000 + (int) (System.nanoTime() % 99_999);
        // Creates the cloudnodes schema and its tables before any row is inserted there.
        Map<String, String> settings = cloudSettings("redis");
        try (Connection c = connectCloud(); Statement st = c.createStatement();
             PreparedStatement client = c.prepareStatement("INSERT INTO \"OAuth2Client\" (\"id\", \"clientId\", \"resourceUuid\") VALUES (?, 'before', ?)")) {
            st.execute("INSERT INTO \"CacheConfiguration\" VALUES ('EntityChangeCache', 3600, 1000, 0, false, false, false)"
                    + " ON CONFLICT DO NOTHING");
            st.execute("INSERT INTO \"GlobalConfigParameters\" VALUES ('ENABLE_L2_CACHE_RECONCILIATION', 'true', 0)"
                    + " ON CONFLICT DO NOTHING");
            client.setInt(1, id);
            client.setString(2, UUID.randomUUID().toString());
            client.executeUpdate();
        }
        // The settings must be system properties before Launcher.start reads them; before keeps
        // the earlier values for the finally block.
        Map<String, String> before = setSettings(settings);
        // This node's home is target/cloud-node-b, apart from the child's cloud-node-a.
        Launcher launcher = launcher("cloud-node-b");
        try {
            SessionFactory sessionFactory = launcher.getSpringContext("/SAAS").getBean(SessionFactory.class);
            try (Session session = sessionFactory.openSession()) {
                assertEquals("before", session.get(OAuth2Client.class, id).getClientId());
            }
            // The read filled this launcher's L2 region for OAuth2Client.
            assertTrue(sessionFactory.getCache().containsEntity(OAuth2Client.class, id));

            Process nodeA = startNode(EntityCacheReconciliationTest.class, settings, "oauth2", String.valueOf(id));
            assertTrue(nodeA.waitFor(180, TimeUnit.SECONDS) && nodeA.exitValue() == 0, "node A, see target/*-node-a.log");
            // The child's change alone leaves this node's copy in place; only the reconciler call
            // below evicts it.
            assertTrue(sessionFactory.getCache().containsEntity(OAuth2Client.class, id));
            launcher.getSpringContext("/SAAS").getBean(CacheReconciler.class).reconcileL2Cache();
            try (Session session = sessionFactory.openSession()) {
                assertEquals("after", session.get(OAuth2Client.class, id).getClientId());
            }
        } finally {
            // Clean-up stops this launcher, restores the system properties, and deletes the client
            // row and the published Redis key, even after a failure.
            launcher.stop();
            restoreSettings(before);
            try (Connection c = connectCloud();
                 PreparedStatement st = c.prepareStatement("DELETE FROM \"OAuth2Client\" WHERE \"id\" = ?")) {
                st.setInt(1, id);
                st.executeUpdate();
            }
            RedisClient client = RedisClient.create("redis://127.0.0.1:6379");
            client.connect().sync().del("EntityChangeCache##" + OAuth2Client.class.getName() + "##" + id);
            client.shutdown();
        }
    }
}
