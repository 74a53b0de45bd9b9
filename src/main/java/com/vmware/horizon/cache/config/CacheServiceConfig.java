/*
 * Chooses and exposes the cache service beans for the application context, based on the
 * cache.service.type property, which defaults to rds. One Redis and one Ehcache service object are
 * created with the configuration instance, and every bean method that returns one of them hands
 * back that same object, so the ehcache-typed cacheService and the ehcacheCacheService bean share
 * state. For rds, getCacheService consults ReadOnlyService and then either falls back to Ehcache,
 * fails, or builds a fresh RDSCacheService. RDS providers are built per lookup from the injected
 * SessionFactory.
 */
package com.vmware.horizon.cache.config;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.horizon.cache.BatchedCacheService;
import com.vmware.horizon.cache.CacheProvider;
import com.vmware.horizon.cache.CacheService;
import com.vmware.horizon.cache.ehcache.EhcacheCacheService;
import com.vmware.horizon.cache.rds.RDSCacheProvider;
import com.vmware.horizon.cache.rds.RDSCacheService;
import com.vmware.horizon.cache.redis.RedisCacheServiceImpl;
import com.vmware.horizon.common.datastore.ReadOnlyService;

import java.time.Clock;

import org.hibernate.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.context.annotation.Profile;
import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;

@Configuration
public class CacheServiceConfig {

   private static final Logger logger =
      LoggerFactory.getLogger(CacheServiceConfig.class);

   public static final String CACHE_TYPE_EHCACHE = "ehcache";
   public static final String CACHE_TYPE_REDIS = "redis";
   public static final String CACHE_TYPE_RDS = "rds";

   /**
    * Shared by getBatchedService and the redis branch of getCacheService, so in the cloud profile
    * with type redis both beans wrap this one instance.
    */
   private RedisCacheServiceImpl redisCacheService = new RedisCacheServiceImpl();

   private EhcacheCacheService ehcacheCacheService = new EhcacheCacheService();

   /**
    * The switch in getCacheService compares this string exactly, so a value such as "Redis"
    * reaches the default branch and fails bean creation.
    */
   @Value("${cache.service.type:" + CACHE_TYPE_RDS + "}")
   private String cacheServiceType;

   @Autowired
   private SessionFactory sessionFactory;

   /**
    * The redis cache service implements both cacheService and batchedCacheService. If this is needed in non-cloud
    * installations, split the implementation
    */
   @Bean(name = "batchedCacheService")
   @Profile("cloud")
   @Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
   public BatchedCacheService getBatchedService() {
      return redisCacheService;
   }

   @Bean("ehcacheCacheService")
   @Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
   public EhcacheCacheService getEhcacheCacheService() { return ehcacheCacheService; }

   @Primary
   @Bean(name = "cacheService")
   @Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
   public CacheService getCacheService(ReadOnlyService readOnlyService) {
      switch (cacheServiceType) {
         case CACHE_TYPE_REDIS:
            return redisCacheService;
         case CACHE_TYPE_EHCACHE:
            return ehcacheCacheService;
         case CACHE_TYPE_RDS:
            // Forced read-only is checked before plain read-only, so a forced service gets Ehcache
            // instead of the exception thrown in the next branch.
            if (readOnlyService.isDatabaseReadOnlyForced()) {
               // When read only mode is forced, fall back to an "ehcache" based CacheService implementation
               // instead of failing.
               logger.info("Since service is forced into read only mode (through runtime-config.properties), falling " +
                           "back to 'ehcache' based CacheService implmentation even though 'rds' cache service is " +
                           "configured/defaulted.");
               return ehcacheCacheService;
            }
            else if (readOnlyService.isDatabaseReadOnly()) {
               throw new IllegalStateException("RDS Cache service can not be used if database is in read-only mode.");
            }
            else {
               return new RDSCacheService();
            }
         default:
            throw new IllegalArgumentException(
               "Unsupported cache service type: " + cacheServiceType);
      }
   }

   /**
    * Prototype scope: each lookup builds a new provider on the shared SessionFactory, with the
    * cache name, clock and default TTL supplied by the caller for that lookup.
    */
   @Bean(name = "rdsCacheProvider")
   @Scope(scopeName = "prototype")
   public CacheProvider getRDSCacheProvider(String cacheName, Clock clock,
                                            Integer defaultTTLSeconds) {
      return new RDSCacheProvider(sessionFactory, cacheName, clock, defaultTTLSeconds);
   }


   /*******************************************************************************
    *                               TEST SUPPORT
    *******************************************************************************/

   @VisibleForTesting
   void setCacheServiceType(String cacheServiceType) {
      // Changes which branch later calls to getCacheService take; services already returned by
      // earlier calls stay as they were.
      this.cacheServiceType = cacheServiceType;
   }
}
