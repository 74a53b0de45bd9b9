package com.vmware.horizon.entity.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lambdaworks.redis.RedisClient;
import com.norrolio.saas.persist.ds.GlobalConfigServiceImpl;
import com.norrolio.saas.persist.ds.hibernate.entity.GlobalConfigParameters;
import com.norrolio.saas.persist.ds.hibernate.entity.Role;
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
import java.lang.management.ManagementFactory;
import java.sql.Connection;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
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
class EntityCacheReconciliationTest {

    private static final String ROLE = Role.class.getName();

    @Configuration
    @Import({CacheServiceConfig.class, CacheConfigurationDataServiceImpl.class, GlobalConfigParamsUtil.class,
            ReadOnlyService.class, SerializedObjectRedisCodec.class, GlobalConfigServiceImpl.class,
            ReconciliationTaskConfigurationService.class, CacheReconciliationUtils.class, EntityChangeListener.class,
            EntityChangePublisher.class, EntityListenerEventWiring.class, CacheReconciler.class})
    static class Node {
        @Bean(name = {"sessionFactory", "writeSessionFactory"})
        LocalSessionFactoryBean sessionFactory() {
            LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
            factory.setDataSource(new DriverManagerDataSource(PostgresDatastore.URL, PostgresDatastore.USER,
                    PostgresDatastore.PASSWORD));
            factory.setAnnotatedClasses(Role.class, GlobalConfigParameters.class, CacheConfigurationDb.class,
                    CacheEntryDb.class);
            Properties properties = new Properties();
            properties.setProperty("hibernate.dialect", "org.hibernate.dialect.PostgreSQL94Dialect");
            properties.setProperty("hibernate.globally_quoted_identifiers", "true");
            properties.setProperty("hibernate.id.new_generator_mappings", "false");
            properties.setProperty("hibernate.temp.use_jdbc_metadata_defaults", "false");
            properties.setProperty("hibernate.current_session_context_class", "thread");
            properties.setProperty("hibernate.cache.use_second_level_cache", "true");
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
        CacheManager cacheManager = CacheManager.create();
        if (!cacheManager.cacheExists(ROLE)) {
            cacheManager.addCache(new Cache(new CacheConfiguration(ROLE, 1000).eternal(true)));
        }
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.getEnvironment().setActiveProfiles("cloud");
        context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("test", Map.of(
                "cache.service.type", "redis", "cache.redis.primaryHost", "127.0.0.1",
                "cache.redis.readEndPointHosts", "127.0.0.1", "cache.redis.requestTimeout.seconds", "5")));
        context.register(Node.class);
        context.refresh();
        try {
            PostgresDatastore.tx(context.getBean(SessionFactory.class), () -> {
                context.getBean("cacheService", CacheService.class).initializeCaches();
                return null;
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return context;
    }

    private static String roleName(SessionFactory sessionFactory, int id) {
        try (Session session = sessionFactory.openSession()) {
            return session.get(Role.class, id).getStrName();
        }
    }

    /** The other node: renames the role and publishes the change. */
    public static void main(String[] args) {
        int id = Integer.parseInt(args[0]);
        try (AnnotationConfigApplicationContext context = node()) {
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
        int id = 900_000 + (int) (System.nanoTime() % 99_999);
        PostgresDatastore.sessionFactory(); // creates the schema
        try (Connection c = PostgresDatastore.connect(); Statement st = c.createStatement()) {
            st.execute("INSERT INTO \"CacheConfiguration\" VALUES ('EntityChangeCache', 3600, 1000, 0, false, false, false)"
                    + " ON CONFLICT DO NOTHING");
            st.execute("INSERT INTO \"GlobalConfigParameters\" VALUES ('ENABLE_L2_CACHE_RECONCILIATION', 'true', 0)"
                    + " ON CONFLICT (\"id\") DO UPDATE SET \"encryptedData\" = 'true'");
            st.execute("INSERT INTO \"Role\" (\"id\", \"uuid\", \"strName\", \"bIsDefault\", \"timestamp\") VALUES ("
                    + id + ", '" + java.util.UUID.randomUUID() + "', 'before', false, 0)");
        }
        try (AnnotationConfigApplicationContext context = node()) {
            SessionFactory sessionFactory = context.getBean(SessionFactory.class);
            assertEquals("before", roleName(sessionFactory, id));
            assertTrue(sessionFactory.getCache().containsEntity(Role.class, id));
            // the harmless mistake: a change published for a region that is not eternal here evicts nothing
            context.getBean("cacheService", CacheService.class).putObject("EntityChangeCache",
                    context.getBean(CacheReconciliationUtils.class).buildKey(ROLE, id),
                    new DirtyEntityInfo(id, System.currentTimeMillis(), ROLE, "no.such.region"));
            context.getBean(CacheReconciler.class).reconcileL2Cache();
            assertTrue(sessionFactory.getCache().containsEntity(Role.class, id));

            List<String> command = new ArrayList<>();
            command.add(ProcessHandle.current().info().command().orElse("java"));
            command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
            command.addAll(List.of("-cp", System.getProperty("java.class.path"),
                    EntityCacheReconciliationTest.class.getName(), String.valueOf(id)));
            File log = new File("target/entity-cache-node-a.log");
            Process nodeA = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
            assertTrue(nodeA.waitFor(120, TimeUnit.SECONDS) && nodeA.exitValue() == 0, "node A, see " + log);

            // Still the stale copy from this node's L2 cache until the reconciler runs.
            assertEquals("before", roleName(sessionFactory, id));
            context.getBean(CacheReconciler.class).reconcileL2Cache();
            assertFalse(sessionFactory.getCache().containsEntity(Role.class, id));
            assertEquals("after", roleName(sessionFactory, id));
        } finally {
            try (Connection c = PostgresDatastore.connect(); Statement st = c.createStatement()) {
                st.execute("DELETE FROM \"Role\" WHERE \"id\" = " + id);
                st.execute("DELETE FROM \"GlobalConfigParameters\" WHERE \"id\" = 'ENABLE_L2_CACHE_RECONCILIATION'");
            }
            RedisClient client = RedisClient.create("redis://127.0.0.1:6379");
            client.connect().sync().del("EntityChangeCache##" + ROLE + "##" + id);
            client.shutdown();
        }
    }

    /** The start's /SAAS context in profile cloud creates both task schedulers, with their lock, and schedules the cache clean-up. */
    @Test
    void theServiceContextOfTheStartCreatesTheTaskSchedulers() throws Exception {
        PostgresDatastore.sessionFactory(); // creates the schema
        try (Connection c = PostgresDatastore.connect(); Statement st = c.createStatement()) {
            st.execute("INSERT INTO \"CacheConfiguration\" VALUES ('EntityChangeCache', 3600, 1000, 0, false, false, false)"
                    + " ON CONFLICT DO NOTHING");
        }
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.getEnvironment().setActiveProfiles("cloud");
        context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("test", Map.of(
                "datastore.jdbc.url", PostgresDatastore.URL, "datastore.jdbc.userName", PostgresDatastore.USER,
                "datastore.jdbc.password", PostgresDatastore.PASSWORD, "datastore.schema", PostgresDatastore.SCHEMA,
                "cache.redis.primaryHost", "127.0.0.1", "cache.redis.readEndPointHosts", "127.0.0.1")));
        for (String configuration : Launcher.CONTEXTS.get("/SAAS")) {
            context.register(Class.forName(configuration));
        }
        context.refresh();
        try (context) {
            assertNotNull(context.getBean(CacheReconciliationTaskScheduler.class));
            assertNotNull(context.getBean(EntityChangePublisherTaskScheduler.class));
            assertTrue(context.getBean("cacheReconciliationTaskLock") instanceof SyncLockProvider);
            assertFalse(context.getBean(ScheduledTaskHolder.class).getScheduledTasks().isEmpty());
            // The start loaded the caches that CacheConfiguration names.
            assertFalse(context.getBean("cacheService", CacheService.class).getAllStats().isEmpty());
        }
    }
}
