package com.vmware.horizon.cache;

import com.vmware.horizon.cache.ehcache.EhcacheProvider;
import com.vmware.horizon.cache.exception.CacheNotFoundException;
import com.vmware.horizon.cache.exception.ObjectNotFoundException;
import com.vmware.horizon.cache.persist.ds.CacheConfigurationDataService;
import com.vmware.horizon.cache.persist.entity.CacheConfigurationDb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Abstract cache service with support for speaking to a particular type of cache, e.g., EhCache or Redis
 */
public abstract class AbstractCacheService implements CacheService {
    /**
     * A configured TTL equal to this value marks the cache as eternal in updateCacheCollections.
     */
    private static final long NO_TTL = 0L;
    private static final Logger log = LoggerFactory.getLogger(AbstractCacheService.class);

    @Autowired
    protected CacheConfigurationDataService cacheConfigurationDataService;

    /**
     * Keyed by the cache id from CacheConfigurationDb. A name missing here makes every per-cache
     * call throw CacheNotFoundException.
     */
    protected Map<String, CacheProvider> caches = new ConcurrentHashMap<>();
    /**
     * Ids of caches configured for all-element access. getAllKeys and getAllObjects refuse any
     * cache not in this set. Both sets are rebuilt only by initializeCaches.
     */
    protected Set<String> cachesWithAllElementAccess = new HashSet<>();
    protected Set<String> eternalCaches = new HashSet<>();

    public AbstractCacheService() {
        super();
    }

    /**
     * Find and return an object in the cache.
     *
     * @param cacheName  the cache to target
     * @param key the key whose associated value is to be returned
     * @return the element
     * @throws com.vmware.horizon.cache.exception.ObjectNotFoundException
     *      if cache miss occurred or the cache operation failed.
     * @throws com.vmware.horizon.cache.exception.CacheNotFoundException
     *      if cache does not exist or is disabled
     */
    @Override
    @Nonnull
    public Object getObject(@Nonnull String cacheName, @Nonnull String key)
        throws ObjectNotFoundException, CacheNotFoundException
    {
        // The lookup stays outside the try because CacheNotFoundException is unchecked. Inside the
        // try it would be logged and turned into an ObjectNotFoundException instead of reaching
        // the caller.
        CacheProvider cacheProvider = getEnabledCacheProvider(cacheName);
        try {
            return cacheProvider.getObject(key);
        } catch (RuntimeException e) {
            // A failing cache must not make the caller fail, so runtime errors are logged
            // and treated as a cache miss.
            log.warn("Cache GET Failed [Cache: " + cacheName + ", Key: " + key + "] - " + e, e);
            throw new ObjectNotFoundException(cacheName, key);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection getAllKeys(String cacheName) throws CacheNotFoundException {
        // This check runs before the lookup. An unknown or disabled cache without all-element
        // access therefore gets UnsupportedOperationException, not CacheNotFoundException.
        if (!cachesWithAllElementAccess.contains(cacheName)) {
            throw new UnsupportedOperationException("Cache does not allow all element access");
        }

        CacheProvider cacheProvider = getEnabledCacheProvider(cacheName);
        try {
            return cacheProvider.getAllKeys();
        } catch (RuntimeException e) {
            // See note in getObject()
            log.warn("Cache GET-ALL-KEYS Failed [Cache: " + cacheName + "] - " + e, e);
            // A provider failure and an empty cache look the same to the caller.
            return Collections.emptyList();
        }
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Nonnull
    @Override
    public Collection getAllObjects(String cacheName) throws CacheNotFoundException {
        if (!cachesWithAllElementAccess.contains(cacheName)) {
            throw new UnsupportedOperationException("Cache does not allow all element access");
        }

        CacheProvider cacheProvider = getEnabledCacheProvider(cacheName);
        try {
            return cacheProvider.getAllObjects();
        } catch (RuntimeException e) {
            // See note in getObject()
            log.warn("Cache GET-ALL-OBJECTS Failed [Cache: " + cacheName + "] - " + e, e);
            return Collections.emptyList();
        }
    }

    /**
     * Add an element to the cache.  Will overwrite a cache entry that exists with the specified key.
     *
     * @param cacheName  the cache to target
     * @param key the key of the element to be added
     * @param object      the object to be used as the key's value
     * @throws com.vmware.horizon.cache.exception.CacheNotFoundException
     *      if cache does not exist.
     */
    @Override
    public void putObject(@Nonnull String cacheName,
                          @Nonnull String key,
                          @Nonnull Serializable object)
        throws CacheNotFoundException
    {
        // A failed put is only logged, so the caller gets no sign that the value was not stored.
        CacheProvider cacheProvider = getEnabledCacheProvider(cacheName);
        try {
            cacheProvider.putObject(key, object);
        } catch (RuntimeException e) {
            // See note in getObject()
            log.warn("Cache PUT Failed [Cache: " + cacheName + ", Key: " + key + "] - " + e, e);
        }
    }

    /**
     * Add an element with TTL to the cache.  Will overwrite a cache entry that exists with the specified key.
     * Note: TTL value for cache configuration that does not support it will simply ignore the entry TTL value.
     *
     * @param cacheName  the cache to target
     * @param key the key of the element to be added
     * @param object      the object to be used as the key's value
     * @param ttlSeconds    the TTL in seconds to set on this element.  A value of zero (0) indicates no TTL.
     * @throws com.vmware.horizon.cache.exception.CacheNotFoundException
     *      if cache does not exist.
     */
    @Override
    public void putObject(@Nonnull String cacheName,
                          @Nonnull String key,
                          @Nonnull Serializable object,
                          int ttlSeconds)
        throws CacheNotFoundException
    {
        CacheProvider cacheProvider = getEnabledCacheProvider(cacheName);
        try {
            cacheProvider.putObject(key, object, ttlSeconds);
        } catch (RuntimeException e) {
            // See note in getObject()
            log.warn("Cache PUT+TTL Failed [Cache: " + cacheName + ", Key: " + key + "] - " + e, e);
        }
    }

    /**
     * Remove an object from the cache with the specified key.
     *
     * @param cacheName  the cache to target
     * @param key the key of the element to be deleted
     * @return true if element existed at the time of remove operation; false if it did not, or operation failed
     * @throws com.vmware.horizon.cache.exception.CacheNotFoundException
     *      if cache does not exist.
     */
    @Override
    public boolean removeObject(@Nonnull String cacheName,
                                @Nonnull String key)
        throws CacheNotFoundException
    {
        CacheProvider cacheProvider = getEnabledCacheProvider(cacheName);
        try {
            return cacheProvider.removeObject(key);
        } catch (RuntimeException e) {
            // See note in getObject()
            log.warn("Cache REMOVE Failed [Cache: " + cacheName + ", Key: " + key + "] - " + e, e);
            // This is the same result as a missing key, so callers cannot tell a failure from a
            // miss.
            return false;
        }
    }

    /**
     * Return stats for all caches
     *
     * @return list of CacheStats for all caches; returns empty list if no stats found.
     */
    @Nonnull
    @Override
    public List<CacheStats> getAllStats() {
        // Disabled caches are included, since getStats does not check the disabled flag.
        List<CacheStats> stats = new ArrayList<>(caches.size());
        for (String cacheName : caches.keySet()) {
            stats.add(getStats(cacheName));
        }
        return stats;
    }

    /**
     * Get stats for the specified cache
     *
     * @param cacheName the name of the cache for which stats should be returned
     * @return the stats for the cache; returns empty CacheStats if no stats found for cache
     * @throws CacheNotFoundException if the cache does not exist
     */
    @Nonnull
    @Override
    public CacheStats getStats(@Nonnull String cacheName) throws CacheNotFoundException {
        // Uses getCacheProvider rather than getEnabledCacheProvider, so a disabled cache still
        // reports stats.
        CacheProvider cacheProvider = getCacheProvider(cacheName);
        return cacheProvider.getStats();
    }

    /**
     * Initialize all the caches configured in the database
     */
    @Override
    public synchronized void initializeCaches() {
        // Loading happens once. If any cache is already present the call does nothing, so calling
        // it again does not pick up configuration changes. It is synchronized so that two first
        // calls do not both load.
        if (caches.isEmpty()) {
            List<CacheConfigurationDb> cacheList = cacheConfigurationDataService.getAllCacheConfigurations();
            // The sets are cleared before loading so that they describe only the caches loaded in
            // this pass.
            cachesWithAllElementAccess.clear();
            eternalCaches.clear();
            for (CacheConfigurationDb cacheConfig : cacheList) {
                caches.put(cacheConfig.getId(), createCacheProvider(cacheConfig));
                updateCacheCollections(cacheConfig);
            }
        }
    }

    @Nonnull
    @Override
    public Set<String> getCacheNames() {
        // This is the union of configured names and loaded caches. A configured cache that was
        // never loaded still appears here, although lookups on it throw CacheNotFoundException.
        Set<String> allCacheNames = new HashSet<>();
        allCacheNames.addAll(cacheConfigurationDataService.getAllCacheNames());
        allCacheNames.addAll(caches.keySet());
        return allCacheNames;
    }

    @Override
    public Class<? extends CacheProvider> getCacheProviderClass() {
        // Returns EhcacheProvider for every subclass that does not override this, whatever
        // createCacheProvider builds.
        return EhcacheProvider.class;
    }

    @Override
    public long increment(@Nonnull String cacheName, @Nonnull String key) {
        // The counter methods use getCacheProvider and catch nothing. They work on disabled caches
        // and let provider runtime errors reach the caller, unlike get, put and remove.
        return getCacheProvider(cacheName).increment(key);
    }

    @Override
    public long increment(@Nonnull String cacheName, @Nonnull String key, int ttlInSeconds) {
        return getCacheProvider(cacheName).increment(key, ttlInSeconds);
    }

    @Override
    public long incrementBy(@Nonnull String cacheName, @Nonnull String key, long increment) {
        return getCacheProvider(cacheName).incrementBy(key, increment);
    }

    @Override
    public long incrementBy(@Nonnull String cacheName, @Nonnull String key, long increment, int ttlInSeconds) {
        return getCacheProvider(cacheName).incrementBy(key, increment, ttlInSeconds);
    }

    @Override
    public long decrement(@Nonnull String cacheName, @Nonnull String key) {
        return getCacheProvider(cacheName).decrement(key);
    }

    @Override
    public long decrement(@Nonnull String cacheName, @Nonnull String key, int ttlInSeconds) {
        return getCacheProvider(cacheName).decrement(key, ttlInSeconds);
    }

    @Override
    public long decrementBy(@Nonnull String cacheName, @Nonnull String key, long decrement) {
        return getCacheProvider(cacheName).decrementBy(key, decrement);
    }

    @Override
    public long decrementBy(@Nonnull String cacheName, @Nonnull String key, long decrement, int ttlInSeconds) {
        return getCacheProvider(cacheName).decrementBy(key, decrement, ttlInSeconds);
    }

    @Override
    public long getLong(@Nonnull String cacheName, @Nonnull String key) {
        return getCacheProvider(cacheName).getLong(key);
    }

    /**
     * Used by get, put, remove and the all-element calls. Throws CacheNotFoundException both for
     * an unknown cache and for a disabled one.
     */
    @Nonnull
    protected CacheProvider getEnabledCacheProvider(@Nonnull String cacheName) throws CacheNotFoundException {
        CacheProvider cacheProvider = getCacheProvider(cacheName);
        // A disabled cache is treated as if it did not exist.
        if (cacheProvider.isDisabled()) {
            throw new CacheNotFoundException(cacheName);
        }
        return cacheProvider;
    }

    @Nonnull
    protected CacheProvider getCacheProvider(@Nonnull String cacheName) throws CacheNotFoundException {
        CacheProvider cacheProvider = caches.get(cacheName);
        if (cacheProvider == null) {
            throw new CacheNotFoundException(cacheName);
        }
        return cacheProvider;
    }

    /**
     * Called once per configuration row during initializeCaches. The result is stored under
     * cacheConfig.getId().
     */
    protected abstract CacheProvider createCacheProvider(CacheConfigurationDb cacheConfig);

    /**
     * Only adds to the sets, and the same id may land in both. Stale entries go only through the
     * clear in initializeCaches.
     */
    protected void updateCacheCollections(CacheConfigurationDb cacheConfig) {
        if (cacheConfig.isAllElementAccessEnabled()) {
            cachesWithAllElementAccess.add(cacheConfig.getId());
        }

        // For example, a configured ttl of 0 puts the id in eternalCaches and a ttl of 60 does
        // not.
        if (cacheConfig.getTtl() == NO_TTL) {
            eternalCaches.add(cacheConfig.getId());
        }
    }
}
