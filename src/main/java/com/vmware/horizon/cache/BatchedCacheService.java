package com.vmware.horizon.cache;

import com.lambdaworks.redis.KeyScanCursor;
import com.lambdaworks.redis.ScanCursor;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Cache service supporting batched reads, writes and key scans.
 */
public interface BatchedCacheService extends CacheService {

    /**
     * Bulk retrieve Java objects from the cache. Note that Redis guarantees
     * that the get is thread-safe. That is, if the method is called
     * at the same time by 2 different clients there won't be race
     * conditions. If Redis fails, an exception will be thrown.
     * As a result, the set could be partially filled since the
     * client request has failed.
     *
     * @param cacheName name of the cache to query
     * @param keys array of keys to query against
     * @return list of object matches
     */
    @Nonnull
    List<Object> getObjects(@Nonnull String cacheName, @Nonnull String[] keys);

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
     * @param count number of keys to retrieve and parse
     * @return keys scanned from the underlying keyspace
     */
    @Nonnull
    KeyScanCursor<String> getKeys(@Nonnull String pattern, @Nullable ScanCursor cursor, int count);

    /**
     * Bulk insert Java objects into the cache with no TTL. Note that Redis guarantees
     * that the insert is a transaction. That is, if Redis fails, either
     * all of the key-values are stored or none of them are. This means
     * that the set is not always necessarily transactionally safe at
     * the client side since the failed call will throw an exception.
     *
     * @param cacheName name of the cache to query
     * @param values key-values pairs to insert into the cache
     * @return the key-values successfully inserted
     */
    @Nonnull
    Map<String, Serializable> putAll(@Nonnull String cacheName, @Nonnull Map<String, Serializable> values);

    /**
     * Bulk insert Java objects into the cache with a TTL option. Note that Redis guarantees
     * that the insert is a transaction. That is, if Redis fails, either
     * all of the key-values are stored or none of them are. This means
     * that the set is not always necessarily transactionally safe at
     * the client side since the failed call will throw an exception.
     *
     * Note: TTL value for cache configuration that does not support it will simply ignore the entry TTL value.
     *
     * @param cacheName name of the cache to query
     * @param values key-values pairs to insert into the cache
     * @param ttlSeconds time to live value for the objects
     * @return the key-values successfully inserted
     */
    @Nonnull
    Map<String, Serializable> putAll(@Nonnull String cacheName, @Nonnull Map<String, Serializable> values, int ttlSeconds);
}
