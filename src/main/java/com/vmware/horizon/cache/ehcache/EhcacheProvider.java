/*
 * Adapts one Ehcache cache, held by the process-wide CacheManager singleton, to the CacheProvider
 * interface. The constructor either creates and registers the named cache from a
 * CacheConfigurationDb, with TTL, size limits, optional RMI bootstrap loading and RMI replication,
 * or attaches to the cache already registered under that name. Reads, writes, key listing and
 * statistics then go straight to that Ehcache instance, while deleteCache removes a cache from the
 * manager by name.
 */
package com.vmware.horizon.cache.ehcache;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.horizon.cache.CacheProvider;
import com.vmware.horizon.cache.CacheStats;
import com.vmware.horizon.cache.exception.ObjectNotFoundException;
import com.vmware.horizon.cache.persist.entity.CacheConfigurationDb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.distribution.RMIBootstrapCacheLoaderFactory;
import net.sf.ehcache.distribution.RMICacheReplicatorFactory;
import net.sf.ehcache.statistics.StatisticsGateway;

import org.apache.log4j.Logger;

public class EhcacheProvider implements CacheProvider {

   private final static Logger log = Logger.getLogger(EhcacheProvider.class);

   /**
    * Asks the RMI bootstrap loader to load asynchronously, in chunks of at most 5000000 bytes.
    */
   private final static String BOOTSTRAP_PROPERTIES =
      "bootstrapAsynchronously=true, maximumChunkSizeBytes=5000000";

   private final static String ASYNCHRONOUS_REPLICATION_PROPERTIES =
      "replicateAsynchronously=true";
   private final static String SYNCHRONOUS_REPLICATION_PROPERTIES =
      "replicateAsynchronously=false";

   /**
    * Assigned only in the constructor, either to a newly built cache or to the one already
    * registered under the configured name.
    */
   @VisibleForTesting
   Ehcache ehcache;

   /**
    * This creates cache by name cacheConfigurationDb.getId(). If a cache already exists with that name, it simply
    * looks up that cache.
    */
   public EhcacheProvider(@Nonnull CacheConfigurationDb cacheConfigurationDb) {
      CacheManager cacheManager = CacheManager.getInstance();
      // When the name is already registered, none of the settings in cacheConfigurationDb are
      // applied; the existing cache keeps its own TTL, limits and replication.
      if (!cacheManager.cacheExists(cacheConfigurationDb.getId())) {

         CacheConfiguration ehcacheConfig =
            new CacheConfiguration(cacheConfigurationDb.getId(), cacheConfigurationDb.getMaxEntries());
         // A positive TTL, say 300, makes entries live 300 seconds; 0 or a negative value makes
         // the cache eternal instead.
         if (cacheConfigurationDb.getTtl() > 0) {
            ehcacheConfig.setTimeToLiveSeconds(cacheConfigurationDb.getTtl());
         }
         else {
            ehcacheConfig.setEternal(true);
         }

         // Without a positive byte limit, only the entry count from getMaxEntries bounds the heap.
         if (cacheConfigurationDb.getMaxBytes() > 0) {
            ehcacheConfig.setMaxBytesLocalHeap(cacheConfigurationDb.getMaxBytes());
         }

         if (cacheConfigurationDb.isBootstrap()) {
            CacheConfiguration.BootstrapCacheLoaderFactoryConfiguration bootstrapLoaderConfig =
               new CacheConfiguration.BootstrapCacheLoaderFactoryConfiguration();
            bootstrapLoaderConfig.setClass(RMIBootstrapCacheLoaderFactory.class.getName());
            bootstrapLoaderConfig.setProperties(BOOTSTRAP_PROPERTIES);
            ehcacheConfig.addBootstrapCacheLoaderFactory(bootstrapLoaderConfig);
         }

         // A replicator listener is always attached; the synchronous flag only decides whether
         // replication is asynchronous.
         CacheConfiguration.CacheEventListenerFactoryConfiguration eventListenerConfig =
            new CacheConfiguration.CacheEventListenerFactoryConfiguration();
         eventListenerConfig.setClass(RMICacheReplicatorFactory.class.getName());
         if (cacheConfigurationDb.isSynchronous()) {
            eventListenerConfig.properties(SYNCHRONOUS_REPLICATION_PROPERTIES);
         }
         else {
            eventListenerConfig.properties(ASYNCHRONOUS_REPLICATION_PROPERTIES);
         }
         ehcacheConfig.addCacheEventListenerFactory(eventListenerConfig);

         ehcache = new Cache(ehcacheConfig);
         // Registering with the manager is what lets later instances and deleteCache find this
         // cache by name.
         cacheManager.addCache(ehcache);
      }
      else {
         ehcache = cacheManager.getEhcache(cacheConfigurationDb.getId());
      }
      log.info("Initialized cache: " + ehcache.getName());
   }

   public void deleteCache(@Nonnull String cacheName) {
      // Acts on the shared CacheManager by the given name, which need not be this provider's own
      // cache.
      CacheManager.getInstance().removeCache(cacheName);
   }

   @Override
   public boolean isDisabled() {
      return ehcache.isDisabled();
   }

   @Override
   public long increment(@Nonnull String key) {
      return 0;
   }

   @Override
   public long increment(@Nonnull String key, int ttlInSeconds) {
      return 0;
   }

   @Override
   public long incrementBy(@Nonnull String key, long value) {
      return 0;
   }

   @Override
   public long incrementBy(@Nonnull String key, long value, int ttlInSeconds) {
      return 0;
   }

   @Override
   public long decrement(@Nonnull String key) {
      return 0;
   }

   @Override
   public long decrement(@Nonnull String key, int ttlInSeconds) {
      return 0;
   }

   @Override
   public long decrementBy(@Nonnull String key, long value) {
      return 0;
   }

   @Override
   public long decrementBy(@Nonnull String key, long value, int ttlInSeconds) {
      return 0;
   }

   @Override
   public long getLong(@Nonnull String key) {
      return 0;
   }

   /**
    * Returns object or throws exception.
    */
   @Nonnull
   @Override
   public Object getObject(@Nonnull String key) throws ObjectNotFoundException {
      Object result = null;
      Element myCacheEntry = ehcache.get(key);
      // Expired entries are treated as absent, and so is an entry whose stored value is null; both
      // end in ObjectNotFoundException.
      if (myCacheEntry != null && !myCacheEntry.isExpired()) {
         result = myCacheEntry.getObjectValue();
      }
      if (result == null) {
         throw new ObjectNotFoundException(ehcache.getName(), key.toString());
      }
      return result;
   }

   @Override
   public Collection getAllKeys() {
      // Unlike getKeys, this variant leaves out keys whose elements have expired.
      return ehcache.getKeysWithExpiryCheck();
   }

   @Override
   @Nonnull
   public Collection getAllObjects() {
      // Keys are listed without an expiry check, so getObject filters out expired or vanished
      // entries, which are skipped and logged at debug level; the result can hold fewer values
      // than there are keys.
      List<String> keys = ehcache.getKeys();
      List results = new ArrayList<>(keys.size());
      for (String key : keys) {
         try {
            results.add(getObject(key));
         } catch (ObjectNotFoundException e) {
            if (log.isDebugEnabled()) {
               log.debug("Value not found for key. [Cache:" + ehcache.getName()
                  + "][Key:" + key + "]");
            }
         }
      }
      return results;
   }

   /**
    * Caches the object. The element can also get evicted at any time.
    */
   @Override
   public void putObject(@Nonnull String key, @Nonnull Serializable object) {
      Element myCacheEntry = new Element(key, object);
      ehcache.put(myCacheEntry);
   }

   @Override
   public void putObject(@Nonnull String key, @Nonnull Serializable object, int ttlSeconds) {
      // The TTL is used for both time-to-idle and time-to-live, so an entry put with 60 expires at
      // the latest 60 seconds after the put, or sooner if left untouched for 60 seconds.
      Element myCacheEntry = new Element(key, object, ttlSeconds, ttlSeconds);
      ehcache.put(myCacheEntry);
   }

   @Override
   public boolean removeObject(@Nonnull String key) {
      // Returns whether an element for the key was present and removed.
      return ehcache.remove(key);
   }

   /**
    * Key stats.
    */
   @Override
   public CacheStats getStats() {
      // Limits come from the cache configuration and usage counters from the statistics gateway,
      // copied field by field into a new CacheStats.
      CacheConfiguration configuration = ehcache.getCacheConfiguration();
      StatisticsGateway statistics = ehcache.getStatistics();
      CacheStats stats = new CacheStats();
      stats.setName(configuration.getName());
      stats.setDisabled(ehcache.isDisabled());
      stats.setBytesMax(configuration.getMaxBytesLocalHeap());
      stats.setBytesUsed(statistics.getLocalHeapSizeInBytes());
      stats.setSizeMax(configuration.getMaxEntriesLocalHeap());
      stats.setSizeUsed(statistics.getSize());
      stats.setHits(statistics.cacheHitCount());
      stats.setMisses(statistics.cacheMissCount());
      stats.setExpired(statistics.cacheExpiredCount());
      stats.setEvicted(statistics.cacheEvictedCount());
      return stats;
   }
}
