/*
 * Keeps Ehcache-backed cache providers keyed by cache name in the collections inherited from
 * AbstractCacheService, building each provider from a CacheConfigurationDb through
 * EhcacheProvider. Adding and deleting are synchronized on the service, so the check-then-put on
 * the caches map cannot interleave with another add or delete.
 */
package com.vmware.horizon.cache.ehcache;

import com.vmware.horizon.cache.AbstractCacheService;
import com.vmware.horizon.cache.CacheProvider;
import com.vmware.horizon.cache.exception.CacheNotFoundException;
import com.vmware.horizon.cache.persist.entity.CacheConfigurationDb;

import javax.annotation.Nonnull;

public class EhcacheCacheService extends AbstractCacheService {

   public EhcacheCacheService() {  }

   @Override
   protected CacheProvider createCacheProvider(CacheConfigurationDb cacheConfig) {
      return new EhcacheProvider(cacheConfig);
   }

   public synchronized CacheProvider addCacheProvider(@Nonnull CacheConfigurationDb cacheConfig) {
      String cacheName = cacheConfig.getId();
      // An existing provider for the name is returned as is, and the passed configuration is
      // ignored.
      CacheProvider newCacheProvider = caches.get(cacheName);
      if (newCacheProvider != null) {
         return newCacheProvider;
      }

      newCacheProvider = new EhcacheProvider(cacheConfig);
      caches.put(cacheName, newCacheProvider);
      updateCacheCollections(cacheConfig);
      return newCacheProvider;
   }

   /**
    * This also delete the cache and all of its data from ehcache.
    */
   public synchronized void deleteCacheProvider(@Nonnull String cacheName) throws CacheNotFoundException {
      // The name is cleared from all three collections before the null check, so an unknown name
      // still leaves them without it when CacheNotFoundException is thrown.
      EhcacheProvider cacheProvider = (EhcacheProvider) caches.remove(cacheName);
      cachesWithAllElementAccess.remove(cacheName);
      eternalCaches.remove(cacheName);
      if (cacheProvider == null) {
         throw new CacheNotFoundException(cacheName);
      }
      cacheProvider.deleteCache(cacheName);
   }

   int getCacheCount() {
      return caches.size();
   }
}
