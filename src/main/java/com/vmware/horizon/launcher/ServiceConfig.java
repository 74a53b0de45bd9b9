package com.vmware.horizon.launcher;

import com.vmware.horizon.cache.CacheService;
import com.vmware.horizon.common.api.LockProvider;
import com.vmware.horizon.components.lock.provider.SyncLockProvider;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;

import com.norrolio.saas.persist.ds.hibernate.HibernateSessionFactory;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Primary;
import org.springframework.context.annotation.Profile;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.event.EventListener;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.orm.hibernate5.LocalSessionFactoryBean;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.CannotCreateTransactionException;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * The /SAAS context: the service-side beans the repo holds (datastore, cache, cache configuration store,
 * password policy validator, read-only detection, lock provider, entitlement DAOs, audit, messaging, tenant filter, token gateway,
 * the DaaS API service and its operations, the time-zone converters),
 * with the SessionFactory, transactions and the beans they ask for by name. The database is the one
 * runtime-config.properties names (datastore.jdbc.url, datastore.jdbc.userName, datastore.jdbc.password,
 * datastore.schema); Hibernate opens no connection to it at start.
 */
@Configuration
@EnableTransactionManagement
@EnableScheduling // the cache services' clean-up tasks (RDSCacheService, RedisCacheServiceImpl)
@ComponentScan(basePackages = {
        "com.norrolio.saas.persist",
        "com.norrolio.saas.validator",
        "com.vmware.horizon.datastore",
        "com.vmware.horizon.common.datastore",
        "com.vmware.horizon.cache",
        "com.vmware.horizon.entity.cache",
        "com.vmware.horizon.components.lock",
        "com.vmware.horizon.entitlement.persist",
        "com.vmware.horizon.audit",
        "com.vmware.horizon.messaging",
        "com.vmware.horizon.common.filter",
        "com.vmware.horizon.common.tenant.utils",
        "com.vmware.horizon.common.context",
        "com.vmware.horizon.common.token.gateway",
        "com.vmware.horizon.service.desktone.api",
        "com.vmware.horizon.sg.util"},
        // Test classes on the classpath (mvn test) are no part of the context.
        excludeFilters = @ComponentScan.Filter(type = FilterType.REGEX, pattern = ".*Test\\$.*"))
public class ServiceConfig {

    /**
     * Allowed clock drift of the synced-record services (SyncOperations), in milliseconds.
     */
    private static final long DRIFT_TIME_MILLIS = 5000L;

    @Bean
    public static PropertySourcesPlaceholderConfigurer propertySourcesPlaceholderConfigurer() {
        return new PropertySourcesPlaceholderConfigurer();
    }

    @Bean
    public DataSource dataSource(@Value("${datastore.jdbc.url:}") String url,
                                 @Value("${datastore.jdbc.userName:}") String userName,
                                 @Value("${datastore.jdbc.password:}") String password,
                                 @Value("${datastore.schema:saas}") String schema) {
        // The driver is found by DriverManager from the URL when the first connection is opened.
        DriverManagerDataSource dataSource = new DriverManagerDataSource(url, userName, password);
        // Each connection is on the schema: the rule compilers' SQL names its tables without one.
        dataSource.setSchema(schema);
        return dataSource;
    }

    /**
     * The one SessionFactory; the cache and entity-cache classes ask for it as "writeSessionFactory". Primary
     * over the audit's idmRoutingSessionFactory, which routes to it.
     * The dialect is given, so Hibernate reads no JDBC metadata at start. Built when a bean first asks
     * for it: the entities' @Type classes (datastore.impl.helpers and dataTypes) must be in the build.
     */
    @Lazy
    @Primary
    @Bean(name = {"sessionFactory", "writeSessionFactory"})
    public LocalSessionFactoryBean sessionFactory(DataSource dataSource,
                                                  @Value("${datastore.schema:saas}") String schema,
                                                  @Value("${hibernate.dialect:org.hibernate.dialect.PostgreSQL94Dialect}") String dialect) {
        LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
        factory.setDataSource(dataSource);
        factory.setPackagesToScan("com.norrolio.saas", "com.vmware.horizon");
        Properties properties = new Properties();
        properties.setProperty("hibernate.dialect", dialect);
        properties.setProperty("hibernate.default_schema", schema);
        // As the shipped schema (db/postgresql-schema.sql) names its tables, columns and sequences.
        properties.setProperty("hibernate.globally_quoted_identifiers", "true");
        properties.setProperty("hibernate.id.new_generator_mappings", "false");
        properties.setProperty("hibernate.temp.use_jdbc_metadata_defaults", "false");
        properties.setProperty("hibernate.cache.use_second_level_cache", "true");
        properties.setProperty("hibernate.cache.region.factory_class",
                               "org.hibernate.cache.ehcache.SingletonEhCacheRegionFactory");
        factory.setHibernateProperties(properties);
        return factory;
    }

    @Bean
    public HibernateTransactionManager transactionManager(SessionFactory sessionFactory) {
        return new HibernateTransactionManager(sessionFactory);
    }

    /**
     * Registers the SessionFactory for HibernateOperations, which takes the dialect of its queries from it.
     */
    @Bean
    public HibernateSessionFactory hibernateSessionFactory(SessionFactory sessionFactory) {
        return new HibernateSessionFactory(sessionFactory);
    }

    @Bean(name = "driftTime")
    public Long driftTime() {
        return DRIFT_TIME_MILLIS;
    }

    // The cache service and the entity-cache reconciliation.

    private static final Logger log = Logger.getLogger(ServiceConfig.class.getName());

    @Autowired
    private CacheService cacheService;

    /**
     * Loads the caches configured in the database (CacheConfiguration) once the context is up, through the
     * transactional cache configuration store. Without a database (the start with cache.service.type=ehcache)
     * no session opens: the start goes on with no caches, and each cache call answers CacheNotFoundException.
     */
    @EventListener(ContextRefreshedEvent.class)
    public void initializeCaches() {
        try {
            cacheService.initializeCaches();
        } catch (CannotCreateTransactionException e) {
            log.log(Level.WARNING, "Caches not initialised: no database session for the cache configuration", e);
        }
    }

    /**
     * The distributed lock of CacheReconciliationTaskScheduler: the prototype SyncLockProvider, created
     * through its only constructor (hold the lease 60 s, renew it 4 times a lease, notify after 3 failed
     * renewals).
     */
    @Bean(name = "cacheReconciliationTaskLock")
    @Profile("cloud")
    public LockProvider cacheReconciliationTaskLock(BeanFactory beanFactory) {
        return beanFactory.getBean(SyncLockProvider.class, 60, 4, 3, "cacheReconciliationTaskLock");
    }
}
