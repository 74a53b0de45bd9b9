package com.vmware.horizon.cache;

import com.vmware.horizon.cache.exception.CacheNotFoundException;
import com.vmware.horizon.cache.exception.ObjectNotFoundException;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Cache implementations must implement this interface.
 *
 * <p/>
 * Implementations can be either abstract or fully implemented as a service solely by themselves.  For example,
 * EhcacheProvider implements the CacheProvider and the AbstractCacheService manages instances of CacheProvider
 * per named cache, so that other services need not be tied to a particular caching implementation.
 * <p/>
 * Errors from any cache should not be exposed to callers; in the event of an error, a cache should not produce
 * any externally visible effect or exception.
 */
public interface CacheService {

    /**
     * Find and return an object in the cache.
     * <p/>
     * Note: Instead of returning null, this method throws an ObjectNotFoundException declared exception
     * in the case of a cache miss.
     *
     * @param cacheName  the name of the cache to target.
     * @param key the key whose associated value is to be returned
     * @return the element
     * @throws com.vmware.horizon.cache.exception.ObjectNotFoundException
     *      if cache miss occurred.
     * @throws com.vmware.horizon.cache.exception.CacheNotFoundException
     *      if cache does not exist
     */
    @Nonnull
    Object getObject(@Nonnull String cacheName, @Nonnull String key)
        throws ObjectNotFoundException, CacheNotFoundException;

    /**
     * Return all keys for all elements in the cache.
     *
     * @param cacheName the cache to target
     * @return all keys in this cache; returns empty list if no keys found.
     * @throws CacheNotFoundException
     *      if cache does not exist
     */
    @Nonnull
    Collection getAllKeys(@Nonnull String cacheName) throws CacheNotFoundException;

    /**
     * Return all objects in the cache.
     * NOTE: Could get nulls in the list if cherry-picking objects
     * from what was passed to putAll() as some elements may have already expired.
     *
     * @param cacheName the cache to target
     * @return all objects in this cache; returns empty list if no objects found.
     * @throws CacheNotFoundException
     *      if cache does not exist
     */
    @Nonnull
    Collection getAllObjects(@Nonnull String cacheName) throws CacheNotFoundException;

    /**
     * Add an element to the cache.  Will overwrite a cache entry that exists with the specified key.
     *
     * @param cacheName  the cache to target.
     * @param key the key of the element to be added
     * @param object      the object to be used as the key's value
     * @throws com.vmware.horizon.cache.exception.CacheNotFoundException
     *      if cache does not exist.
     */
    void putObject(@Nonnull String cacheName,
                   @Nonnull String key,
                   @Nonnull Serializable object)
        throws CacheNotFoundException;

    /**
     * Add an element with TTL to the cache.  Will overwrite a cache entry that exists with the specified key.
     * Note: TTL value for cache configuration that does not support it will simply ignore the entry TTL value.
     *
     * @param cacheName  the cache to target.
     * @param key the key of the element to be added
     * @param object      the object to be used as the key's value
     * @param ttlSeconds    the TTL in seconds to set on this element.  A value of zero (0) indicates no TTL.
     * @throws com.vmware.horizon.cache.exception.CacheNotFoundException
     *      if cache does not exist.
     */
    void putObject(@Nonnull String cacheName,
                   @Nonnull String key,
                   @Nonnull Serializable object,
                   int ttlSeconds)
        throws CacheNotFoundException;

    /**
     * Remove an object from the cache with the specified key.
     *
     * @param cacheName  the cache to target
     * @param key the key of the element to be deleted
     * @return true if element existed at the time of remove operation; false if it did not, or operation failed
     * @throws com.vmware.horizon.cache.exception.CacheNotFoundException
     *      if cache does not exist.
     */
    boolean removeObject(@Nonnull String cacheName,
                         @Nonnull String key)
        throws CacheNotFoundException;

    /**
     * Return stats for all caches
     *
     * @return list of CacheStats for all caches; returns empty list if no stats found.
     */
    @Nonnull
    List<CacheStats> getAllStats();

    /**
     * Get stats for the specified cache
     *
     * @param cacheName the name of the cache for which stats should be returned
     * @return the stats for the cache; returns empty CacheStats if no stats found for cache
     * @throws CacheNotFoundException if the cache does not exist
     */
    @Nonnull
    CacheStats getStats(@Nonnull String cacheName) throws CacheNotFoundException;

    /**
     * Initialize all the caches configured in the database
     */
    void initializeCaches();

    /**
     * Returns a set of cache names as specified by database configurations
     *
     * @return cache name set
     */
    @Nonnull
    Set<String> getCacheNames();

    /**
     * Returns the implementation class for the CacheProvider
     *
     * @return CacheProvider implementation class
     */
    Class<? extends CacheProvider> getCacheProviderClass();

    /**
     * Atomically increments the value associated with key in cache by one.
     * <p/>
     * If the key was already existing the value is assumed to be a Long and will be incremented.
     *
     * @param key the key whose associated value is to be incremented.
     * @return the new value
     */
    long increment(@Nonnull String cacheName, @Nonnull String key);

    /**
     * Atomically increments the value associated with key in cache by one.
     * <p/>
     * If the key was already existing the value is assumed to be a Long and will be incremented.
     *
     * @param key the key whose associated value is to be incremented.
     * @return the new value
     */
    long increment(@Nonnull String cacheName, @Nonnull String key, int ttlInSeconds);

    /**
     * Atomically increments the value associated with key in cache by the delta.
     * <p/>
     * If the key was already existing the value is assumed to be a Long and will be incremented.
     *
     * @param key the key whose associated value is to be incremented.
     * @param delta the value to add to the key's existing value.
     * @return the new value
     */
    long incrementBy(@Nonnull String cacheName, @Nonnull String key, long delta);

    /**
     * Atomically increments the value associated with key in cache by the delta.
     * <p/>
     * If the key was already existing the value is assumed to be a Long and will be incremented.
     *
     * @param key the key whose associated value is to be incremented.
     * @param delta the value to add to the key's existing value.
     * @return the new value
     */
    long incrementBy(@Nonnull String cacheName, @Nonnull String key, long delta, int ttlInSeconds);


    /**
     * Atomically decrements the value associated with key in cache by one.
     * <p/>
     * If the key was already existing the value is assumed to be a Long and will be decremented.
     *
     * @param key the key whose associated value is to be decremented.
     * @return the new value
     */
    long decrement(@Nonnull String cacheName, @Nonnull String key);

    /**
     * Atomically decrements the value associated with key in cache by one.
     * <p/>
     * If the key was already existing the value is assumed to be a Long and will be decremented.
     *
     * @param key the key whose associated value is to be decremented.
     * @return the new value
     */
    long decrement(@Nonnull String cacheName, @Nonnull String key, int ttlInSeconds);

    /**
     * Atomically decrements the value associated with key in cache by the delta.
     * <p/>
     * If the original value in cache was less than delta, the resulting value in cache might be
     * negative.  If the key was already existing the value is assumed to be a Long and will be
     * decremented.
     *
     * @param key the key whose associated value is to be decremented.
     * @param delta the value to subtract from the key's existing value.
     * @return the new value
     */
    long decrementBy(@Nonnull String cacheName, @Nonnull String key, long delta);

    /**
     * Atomically decrements the value associated with key in cache by the delta.
     * <p/>
     * If the original value in cache was less than delta, the resulting value in cache might be
     * negative.  If the key was already existing the value is assumed to be a Long and will be
     * decremented.
     *
     * @param key the key whose associated value is to be decremented.
     * @param delta the value to subtract from the key's existing value.
     * @return the new value
     */
    long decrementBy(@Nonnull String cacheName, @Nonnull String key, long delta, int ttlInSeconds);

    /**
     * This is convenience function returning the <code>long</code> value stored corresponding to the <code>key
     * </code> value.  It is advisable that you are sure that the value stored under the key can be
     * interpreted as long data type.  The most simple example of that is if the key is storing the
     * results of one of the following atomic oriented operations:
     * <ul>
     * <li><code>increment(key)</code></li>
     * <li><code>incrementBy(key, delta)</code></li>
     * <li><code>decrement(key)</code></li>
     * <li><code>decrementBy(key, delta)</code></li>
     * </ul>
     * <p/>
     *
     * @param key the key whose associated value is to be found.
     * @return the <code>long</code> representation of the object stored under the key.
     */
    long getLong(@Nonnull String cacheName, @Nonnull String key);

}
