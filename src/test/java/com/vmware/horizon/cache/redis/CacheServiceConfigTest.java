/*
 * Builds a small Spring context for each test from CacheServiceConfig plus the cache configuration
 * store, global parameters and read-only service, on Hibernate over the test PostgreSQL, picking
 * the backend with the cache.service.type property. Before all tests two cache configurations are
 * inserted straight into the CacheConfiguration table under names unique to the run. After all
 * tests they are deleted, together with the rds entries. Each test fetches the "cacheService"
 * bean, runs initializeCaches in a transaction, and then exercises one backend: database rows for
 * rds, Redis sets and cleanup for redis, in-process storage for ehcache. A last test checks that
 * an unknown type is refused and that forced read-only falls back to ehcache.
 */
package com.vmware.horizon.cache.redis;

import static com.vmware.horizon.datastore.impl.PostgresDatastore.tx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lambdaworks.redis.RedisClient;
import com.lambdaworks.redis.api.sync.RedisCommands;
import com.norrolio.saas.persist.ds.hibernate.entity.GlobalConfigParameters;
import com.vmware.horizon.cache.CacheService;
import com.vmware.horizon.cache.config.CacheServiceConfig;
import com.vmware.horizon.cache.ehcache.EhcacheCacheService;
import com.vmware.horizon.cache.exception.ObjectNotFoundException;
import com.vmware.horizon.cache.persist.ds.CacheConfigurationDataServiceImpl;
import com.vmware.horizon.cache.persist.entity.CacheConfigurationDb;
import com.vmware.horizon.cache.rds.CacheEntryDb;
import com.vmware.horizon.cache.rds.RDSCacheService;
import com.vmware.horizon.common.datastore.GlobalConfigParamsUtil;
import com.vmware.horizon.common.datastore.ReadOnlyService;
import com.vmware.horizon.common.utils.HorizonPropertyHolder;
import com.vmware.horizon.datastore.impl.PostgresDatastore;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.core.NestedExceptionUtils;
import org.springframework.core.env.MapPropertySource;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate5.LocalSessionFactoryBean;

/**
 * The cache service as CacheServiceConfig builds it for each cache.service.type, with the cache
 * configuration store and the read-only service on the PostgreSQL and Redis that .ci/run starts.
 */
public class CacheServiceConfigTest {

    /**
     * The nanoTime suffix keeps this run's rows and Redis keys apart from any left by other runs.
     */
    private static final String CACHE = "r1-" + System.nanoTime();
    /**
     * Inserted with 0 where CACHE has 60; the counter test relies on it being a cache without TTL.
     */
    private static final String ETERNAL = CACHE + "-eternal";

    @Configuration
    @Import({CacheServiceConfig.class, CacheConfigurationDataServiceImpl.class, GlobalConfigParamsUtil.class,
            ReadOnlyService.class, SerializedObjectRedisCodec.class})
    static class Node {
        @Bean
        LocalSessionFactoryBean sessionFactory() {
            LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
            factory.setDataSource(new DriverManagerDataSource(PostgresDatastore.URL, PostgresDatastore.USER,
                    PostgresDatastore.PASSWORD));
            // Only these three entities are mapped; the tables come from
            // PostgresDatastore.sessionFactory() in configureCache.
            factory.setAnnotatedClasses(CacheEntryDb.class, CacheConfigurationDb.class, GlobalConfigParameters.class);
            Properties properties = new Properties();
            properties.setProperty("hibernate.dialect", "org.hibernate.dialect.PostgreSQL94Dialect");
            // Quoting every identifier keeps mixed-case names such as "CacheEntry" and "cacheName"
            // as written, matching the quoted names in this class's raw SQL.
            properties.setProperty("hibernate.globally_quoted_identifiers", "true");
            // Hibernate does not consult JDBC metadata to choose defaults at startup.
            properties.setProperty("hibernate.temp.use_jdbc_metadata_defaults", "false");
            // Spring 5.3's HibernateTransactionManager needs Hibernate 5.2: the session of each call is the thread's
            properties.setProperty("hibernate.current_session_context_class", "thread");
            factory.setHibernateProperties(properties);
            return factory;
        }

        @Bean
        HorizonPropertyHolder horizonPropertyHolder(@Value("${read.only.forced:false}") boolean forced) {
            HorizonPropertyHolder holder = new HorizonPropertyHolder();
            holder.setReadOnlyService(forced);
            holder.setReadOnlyServiceAutoCheck(false);
            return holder;
        }
    }

    /**
     * The property source is added first, so it wins over any other source for these keys. refresh
     * creates the beans at once, so an unsupported type already fails inside this call.
     */
    static AnnotationConfigApplicationContext node(String type, boolean readOnlyForced) {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("test", Map.of(
                "cache.service.type", type, "read.only.forced", readOnlyForced,
                "cache.redis.primaryHost", "127.0.0.1", "cache.redis.readEndPointHosts", "127.0.0.1",
                "cache.redis.requestTimeout.seconds", "5")));
        context.register(Node.class);
        context.refresh();
        return context;
    }

    @BeforeAll
    static void configureCache() throws Exception {
        // The returned factory is not used; the call is made so the schema exists before the
        // inserts.
        PostgresDatastore.sessionFactory(); // creates the schema
        try (Connection c = PostgresDatastore.connect(); PreparedStatement st = c.prepareStatement(
                "INSERT INTO \"CacheConfiguration\" VALUES (?, 60, 100, 0, false, false, true)")) {
            st.setString(1, CACHE);
            st.executeUpdate();
        }
        try (Connection c = PostgresDatastore.connect(); PreparedStatement st = c.prepareStatement(
                "INSERT INTO \"CacheConfiguration\" VALUES (?, 0, 100, 0, false, false, false)")) {
            st.setString(1, ETERNAL);
            st.executeUpdate();
        }
    }

    @AfterAll
    static void dropCache() throws Exception {
        // Only CACHE has entries in the database; ETERNAL is used only in Redis, and that test
        // deletes its own keys.
        try (Connection c = PostgresDatastore.connect();
             PreparedStatement entries = c.prepareStatement("DELETE FROM \"CacheEntry\" WHERE \"cacheName\" = ?");
             PreparedStatement config = c.prepareStatement("DELETE FROM \"CacheConfiguration\" WHERE \"id\" = ?")) {
            entries.setString(1, CACHE);
            entries.executeUpdate();
            config.setString(1, CACHE);
            config.executeUpdate();
            config.setString(1, ETERNAL);
            config.executeUpdate();
        }
    }

    /**
     * initializeCaches runs inside tx so it has a transaction and the thread-bound session that
     * current_session_context_class "thread" requires.
     */
    private static CacheService cacheService(AnnotationConfigApplicationContext context) throws Exception {
        // "cacheService" is a scoped proxy; the concrete backend is the
        // "scopedTarget.cacheService" bean that the tests inspect.
        CacheService cacheService = context.getBean("cacheService", CacheService.class);
        tx(context.getBean(SessionFactory.class), () -> {
            cacheService.initializeCaches();
            return null;
        });
        return cacheService;
    }

    @Test
    void rdsKeepsEntriesInTheDatabase() throws Exception {
        try (AnnotationConfigApplicationContext context = node("rds", false)) {
            CacheService cacheService = cacheService(context);
            // getTargetClass unwraps any proxy around the target before the class is compared.
            assertEquals(RDSCacheService.class, AopUtils.getTargetClass(context.getBean("scopedTarget.cacheService")));
            SessionFactory sessionFactory = context.getBean(SessionFactory.class);
            // With rds, each call runs in its own transaction.
            tx(sessionFactory, () -> {
                cacheService.putObject(CACHE, "k1", "v1");
                return null;
            });
            assertEquals("v1", tx(sessionFactory, () -> cacheService.getObject(CACHE, "k1")));
            assertEquals(Set.of("k1"), new HashSet<>(tx(sessionFactory, () -> cacheService.getAllKeys(CACHE))));
            assertEquals(Set.of("v1"), new HashSet<>(tx(sessionFactory, () -> cacheService.getAllObjects(CACHE))));
            try (Connection c = PostgresDatastore.connect(); PreparedStatement st = c.prepareStatement(
                    "SELECT \"expiry\" FROM \"CacheEntry\" WHERE \"cacheName\" = ? AND \"key\" = 'k1'")) {
                st.setString(1, CACHE);
                ResultSet rs = st.executeQuery();
                // CACHE has a 60 second lifetime, so the stored expiry in milliseconds lies more
                // than 50,000 past now; the 10 second margin allows for time already spent.
                assertTrue(rs.next() && rs.getLong(1) > System.currentTimeMillis() + 50_000);
            }
            // removeObject returns true for an entry that existed; after it, getObject throws
            // instead of returning null.
            assertTrue(tx(sessionFactory, () -> cacheService.removeObject(CACHE, "k1")));
            assertThrows(ObjectNotFoundException.class,
                    () -> tx(sessionFactory, () -> cacheService.getObject(CACHE, "k1")));
        }
    }

    @Test
    void redisListsAndCleansKeysThroughTheLuaScripts() throws Exception {
        // A separate client on the default port reads the raw Redis state the service leaves
        // behind.
        RedisClient client = RedisClient.create("redis://127.0.0.1:6379");
        RedisCommands<String, String> redis = client.connect().sync();
        // The static stagger is saved so the finally block can restore it for other tests.
        Integer stagger = RedisCacheServiceImpl.STAGGER_CACHE_CLEANUP_MILLIS;
        try (AnnotationConfigApplicationContext context = node("redis", false)) {
            CacheService cacheService = cacheService(context);
            assertTrue(context.getBean("scopedTarget.cacheService") instanceof RedisCacheServiceImpl);
            cacheService.putObject(CACHE, "k1", "v1");
            // k2 gets its own lifetime of 1; the 1.5 second wait shows it to be seconds.
            cacheService.putObject(CACHE, "k2", "v2", 1);
            assertEquals("v1", cacheService.getObject(CACHE, "k1"));
            assertEquals(Set.of("k1", "k2"), new HashSet<>(cacheService.getAllKeys(CACHE)));

            Thread.sleep(1500);
            // Once k2 has expired, getAllKeys leaves it out even though the set still names it.
            assertEquals(Set.of("k1"), new HashSet<>(cacheService.getAllKeys(CACHE)));
            // The set stored under the cache name still lists k2 until the cleanup task runs.
            assertEquals(Set.of("k1", "k2"), redis.smembers(CACHE));
            // A zero stagger lets the cleanup task run without delay; finally puts the old value
            // back.
            RedisCacheServiceImpl.STAGGER_CACHE_CLEANUP_MILLIS = 0;
            ((RedisCacheServiceImpl) context.getBean("scopedTarget.cacheService")).runCacheCleanupTask();
            // After cleanup the set holds only the live key.
            assertEquals(Set.of("k1"), redis.smembers(CACHE));

            // increment starts a missing counter at 1 and returns the new value.
            assertEquals(1, cacheService.increment(ETERNAL, "n"));
            assertEquals(2, cacheService.increment(ETERNAL, "n"), "a counter of a cache without TTL keeps its count");
        } finally {
            RedisCacheServiceImpl.STAGGER_CACHE_CLEANUP_MILLIS = stagger;
            // Each entry lives under "<cache>##<key>" and the key set under the cache name, so all
            // are deleted here.
            redis.del(CACHE, CACHE + "##k1", CACHE + "##k2", ETERNAL + "##n");
            client.shutdown();
        }
    }

    @Test
    void ehcacheKeepsEntriesInProcess() throws Exception {
        try (AnnotationConfigApplicationContext context = node("ehcache", false)) {
            CacheService cacheService = cacheService(context);
            assertTrue(context.getBean("scopedTarget.cacheService") instanceof EhcacheCacheService);
            cacheService.putObject(CACHE, "k1", "v1");
            assertEquals("v1", cacheService.getObject(CACHE, "k1"));
            assertEquals(Set.of("k1"), new HashSet<>(cacheService.getAllKeys(CACHE)));
        }
    }

    @Test
    void unknownTypeIsRefusedAndForcedReadOnlyFallsBackToEhcache() {
        // The unknown type fails while the context refreshes; the innermost cause is an
        // IllegalArgumentException naming the type.
        BeanCreationException e = assertThrows(BeanCreationException.class, () -> node("memcached", false));
        Throwable cause = NestedExceptionUtils.getMostSpecificCause(e);
        assertTrue(cause instanceof IllegalArgumentException);
        assertEquals("Unsupported cache service type: memcached", cause.getMessage());

        // With read-only forced, rds is requested but an EhcacheCacheService is built.
        try (AnnotationConfigApplicationContext context = node("rds", true)) {
            assertTrue(context.getBean("scopedTarget.cacheService") instanceof EhcacheCacheService);
        }
    }
}
