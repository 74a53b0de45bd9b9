package com.vmware.horizon.cache;

import com.lambdaworks.redis.KeyScanCursor;
import com.lambdaworks.redis.ScanCursor;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An interface specifying additional features of certain CacheProviders.
 *
 * These are features that are required by the user of a particular CacheProvider
 * and are not implementable across all providers.
 */
public interface BatchedCacheProvider {

    /**
     * Retrieves the objects stored at the given keys from the cache. If
     * an error occurs when retrieving from the cache, an empty
     * list is returned. Any null retrievals from the cache are not
     * added to the list.
     *
     * @param keys array of keys to query against.
     * @return list of objects retrieved from the cache.
     */
    @Nonnull
    public List<Object> getObjects(@Nonnull String[] keys);

    /**
     * Scan keyspace for complete or partial matches against the passed pattern.
     * Redis interprets the pattern as a glob-style pattern.
     * This returns a subset of keys from the underlying key space on each
     * scan operation. The passed cursor as retrieved and subsequent scan calls
     * then iterate in a non-blocking way. However, there's an increased
     * chance to return duplicates. It is the callee's responsibility to
     * keep track of keys matches.
     *
     * @see <a href="http://redis.io/commands/scan">Redis Scan Command</a>
     *
     * @param pattern glob-style pattern to match against the keyspace
     * @param cursor completion indicator for the scan;
     *               an unfinished scan returns a usable cursor
     * @param count number of results to scan
     * @return cursor and set of keys fetched from the server
     */
    @Nonnull
    public KeyScanCursor<String> getKeys(@Nonnull String pattern, @Nullable ScanCursor cursor, int count);

    /**
     * Bulk insert Java objects into the cache with no TTL. Note that Redis guarantees
     * that the insert is a transaction. That is, if Redis fails, either
     * all of the key-values are stored or none of them are. This means
     * that the set is not always necessarily transactionally safe at
     * the client side since the failed call will throw an exception.
     *
     * @param values key-values pairs to insert into the cache
     * @return the key-values successfully inserted
     */
    @Nonnull
    public Map<String, Serializable> putAll(@Nonnull Map<String, Serializable> values);

    /**
     * Bulk insert Java objects into the cache with a TTL option.
     * Note that Redis guarantees that the insert is a transaction. That is, if
     * Redis fails, either all of the key-values are stored or none of them are.
     * This means that the set is not always necessarily transactionally safe at
     * the client side since the failed call will throw an exception.
     *
     * Note: TTL value for cache configuration that does not support it will simply ignore the entry TTL value.
     *
     * @param values key-values pairs to insert into the cache
     * @param ttlSeconds time to live value for the objects
     * @return the key-values successfully inserted
     */
    @Nonnull
    public Map<String, Serializable> putAll(@Nonnull Map<String, Serializable> values, int ttlSeconds);

}
