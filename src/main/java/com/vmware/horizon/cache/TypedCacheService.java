package com.vmware.horizon.cache;

import com.vmware.horizon.cache.exception.ObjectNotFoundException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Helper class to make dealing with caches easier.  For example, instead of writing:
 * <pre><code>
 *  ObjectWrapper wrapper = (ObjectWrapper) cacheService.getObject("MyCache", key);
 * </code></pre>
 * one can write
 * <pre><code>
 *  TypedCacheService&lt;String, ObjectWrapper&gt; typedCacheService =
 *      new TypedCacheService&lt;String, ObjectWrapper&gt;("MyCache", cacheService);
 *  ObjectWrapper wrapper = typedCacheService.get(key);
 * </code></pre>
 * This offers several advantages: 1) type safety due to lessening use of primitives 2) cleaner looking code due to
 * lessening manual casting 3) mocking an instance of this class as a dependency is easy 4) using a typed instance of this
 * class explicitly helps to communicate the type of the objects to come from the cache, which isn't obvious from the
 * CacheService API 5) avoids ugly, obfuscating casts even when not passing between APIs.
 *
 * @param <K> the generic key type
 * @param <V> the generic value type
 */
public class TypedCacheService<K extends String, V extends Serializable> {

    /**
     * Filter deciding which cache entries are included.
     */
    public interface Filter<K extends Serializable, V extends Serializable> {

        /**
         * Whether the entry is to be included or excluded.
         *
         * @param key   the key
         * @param value the value
         * @return whether the entry is to be included or excluded
         */
        public boolean accept(K key, V value);
    }

    private final String cacheName;
    private final CacheService cacheService;

    /**
     * Holds only the name. Whether the cache exists is found out on the first call, which then
     * throws CacheNotFoundException.
     */
    public TypedCacheService(@Nonnull String cacheName, @Nonnull CacheService cacheService) {
        this.cacheName = cacheName;
        this.cacheService = cacheService;
    }

    /**
     * Gets a single value.
     *
     * @param key the key to look for
     * @return the value
     * @throws ObjectNotFoundException if not found
     */
    @Nullable
    public V get(K key) throws ObjectNotFoundException {
        // Unchecked cast that is only checked against Serializable here. A value of another type
        // fails with ClassCastException where the caller uses it as V.
        return (V) cacheService.getObject(cacheName, key);
    }

    /**
     * Gets a single value, or null, if not found. An alternative to {@link #get(String)} in that its signature indicates
     * that it quietly handles a cache miss meaning that it doesn't throw an exception but rather returns null if an
     * ObjectNotFoundException was thrown.
     *
     * @param key the key to look for
     * @return the value or null, if not found
     */
    @Nullable
    public V getQuietly(K key) {
        // Only a miss becomes null. CacheNotFoundException and other runtime errors still
        // propagate.
        try {
            return get(key);
        } catch (ObjectNotFoundException e) {
            return null;
        }
    }

    /**
     * Gets all values from the cache.
     *
     * @return a collection of cached values, empty if none found.
     */
    @Nullable
    public Collection<V> getAll() {
        // A null filter keeps every non-null value.
        return getAll(null);
    }

    /**
     * Gets all values from the cache.
     *
     * @param filter an optional filter to cull values
     * @return a collection of cached values, empty if none found.
     */
    @Nullable
    public Collection<V> getAll(Filter<K, V> filter) {
        Collection<V> filtered = new ArrayList<>();
        // Listing keys needs a cache with all-element access; with AbstractCacheService other
        // caches throw UnsupportedOperationException. Each key is then read with a separate
        // lookup, so n keys cost n+1 calls.
        for (Object hKey : cacheService.getAllKeys(cacheName)) {
            // Unchecked cast: the keys are assumed to be Strings.
            K key = (K) hKey;
            V value = getQuietly(key);
            if (value == null) {
                // the entry may have gone between listing the keys and reading it
                continue;
            }
            // The filter only sees entries whose value was still present when read.
            if (filter == null || filter.accept(key, value)) {
                filtered.add(value);
            }
        }
        return filtered;
    }

    /**
     * Gets all keys from the cache
     *
     * @return the collection of all the keys
     */
    public Collection<String> getAllKeys() {
        // The raw collection is returned as Collection<String> without checking its elements.
        return cacheService.getAllKeys(cacheName);
    }

    /**
     * Puts a value in the cache.
     *
     * @param key   the mapping key
     * @param value the mapping value
     */
    public void put(@Nonnull K key, @Nonnull V value) {
        cacheService.putObject(cacheName, key, value);
    }

    /**
     * Puts a value in the cache.
     *
     * @param key        the mapping key
     * @param value      the mapping value
     * @param ttlSeconds time-to-live in seconds
     */
    public void put(@Nonnull K key, @Nonnull V value, int ttlSeconds) {
        cacheService.putObject(cacheName, key, value, ttlSeconds);
    }

    /**
     * Removes an element mapped to the key.
     *
     * @param key the key
     */
    public void remove(@Nonnull K key) {
        // The boolean from removeObject is dropped, so callers cannot tell whether the key
        // existed.
        cacheService.removeObject(cacheName, key);
    }

    public String getCacheName() {
        return cacheName;
    }

    public static class TypedCacheServiceInitializationException extends RuntimeException {
        private static final long serialVersionUID = 1208917706076631678L;

        public TypedCacheServiceInitializationException(String message) {
            super(message);
        }
    }
}
