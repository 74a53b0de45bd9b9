package com.vmware.horizon.cache;

import com.vmware.horizon.cache.exception.ObjectNotFoundException;

import java.io.Serializable;
import java.util.Collection;

import javax.annotation.Nonnull;

/**
 * The interface abstracting CacheProvider implementations.
 */
public interface CacheProvider {

    /**
     * Find and return an object in the cache.
     *
     * @param key the key whose associated value is to be returned
     * @return the element
     * @throws com.vmware.horizon.cache.exception.ObjectNotFoundException
     *      if cache miss occurred.
     */
    @Nonnull
    Object getObject(@Nonnull String key) throws ObjectNotFoundException;

    /**
     * Return all keys for all elements in the cache
     *
     * @return all keys in at this cache; returns empty list if no keys found.
     */
    @Nonnull
    Collection getAllKeys();

    /**
     * Return all objects in the cache.
     * NOTE: Could get nulls in the list if cherry-picking objects
     * from what was passed to putAll() as some elements may have already expired.
     *
     * @return all objects in this cache; returns empty list if no objects found.
     */
    @Nonnull
    Collection getAllObjects();

    /**
     * Add an element to the cache.  Will overwrite a cache entry that exists with the specified key.
     *
     * @param key the key of the element to be added
     * @param object the object to be used as the key's value
     */
    void putObject(@Nonnull String key, @Nonnull Serializable object);

    /**
     * Add an element with TTL to the cache.  Will overwrite a cache entry that exists with the specified key.
     * Note: TTL value for cache configuration that does not support it will simply ignore the entry TTL value.
     *
     * @param key the key of the element to be added
     * @param object      the object to be used as the key's value
     * @param ttlSeconds    the TTL in seconds to set on this element.  A value of zero (0) indicates no TTL.
     */
    void putObject(@Nonnull String key, @Nonnull Serializable object, int ttlSeconds);

    /**
     * Remove an object from the cache with the specified key.
     *
     * @param key the key of the element to be deleted
     * @return true if element existed at the time of remove operation; false if it did not, or operation failed
     */
    boolean removeObject(@Nonnull String key);

    /**
     * Return current stats for this cache.
     *
     * @return the stats for the cache; will return, but will have all nulls if stats are not
     * available due to some error and logged.
     */
    @Nonnull
    CacheStats getStats();

    /**
     * Returns if this cache provider has been intentionally configured in disabled mode.
     *
     * @return true if cache provider is disabled
     */
    boolean isDisabled();

    /**
     * Counter operations. AbstractCacheService forwards them without the disabled check and
     * without catching runtime errors, so exceptions thrown here reach the service caller.
     */
    long increment(@Nonnull String key);

    /**
     * Same as increment(key), with the TTL in seconds passed through unchanged from the service.
     */
    long increment(@Nonnull String key, int ttlInSeconds);

    /**
     * Per CacheService, an existing value under the key is assumed to be a Long.
     */
    long incrementBy(@Nonnull String key, long increment);

    long incrementBy(@Nonnull String key, long increment, int ttlInSeconds);

    long decrement(@Nonnull String key);

    long decrement(@Nonnull String key, int ttlInSeconds);

    /**
     * Per CacheService the result may go negative; for example, 3 decremented by 5 gives -2.
     */
    long decrementBy(@Nonnull String key, long decrement);

    long decrementBy(@Nonnull String key, long decrement, int ttlInSeconds);

    /**
     * Meant for keys written by the counter methods above, whose values can be read as a long.
     */
    long getLong(@Nonnull String key);

}
