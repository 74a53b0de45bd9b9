package com.vmware.horizon.cache.redis;

import com.lambdaworks.redis.KeyScanCursor;
import com.lambdaworks.redis.LettuceFutures;
import com.lambdaworks.redis.RedisFuture;
import com.lambdaworks.redis.ScanArgs;
import com.lambdaworks.redis.ScanCursor;
import com.lambdaworks.redis.ScriptOutputType;
import com.lambdaworks.redis.SetArgs;
import com.lambdaworks.redis.api.async.RedisAsyncCommands;
import com.lambdaworks.redis.api.sync.RedisCommands;
import com.vmware.horizon.cache.BatchedCacheProvider;
import com.vmware.horizon.cache.CacheProvider;
import com.vmware.horizon.cache.CacheStats;
import com.vmware.horizon.cache.exception.ObjectNotFoundException;
import com.vmware.horizon.cache.persist.entity.CacheConfigurationDb;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of CacheProvider using distributed Redis cache.
 */
@ParametersAreNonnullByDefault
public class RedisCacheProvider implements CacheProvider, BatchedCacheProvider {

   private static final Logger log = LoggerFactory.getLogger(RedisCacheProvider.class);

   /**
    * Keys are stored as cacheName + "##" + key. For example, cache "users" and key "42" give
    * "users##42". Every single-key operation and the prefix scan rely on this layout.
    */
   public static final String CACHE_KEY_PREFIX_SEPARATOR = "##";
   /**
    * A configured TTL of 0 marks the cache eternal, and its entries are then written without any
    * expiry.
    */
   private static final long NO_TTL = 0L;
   private static final String LUA_SCRIPT_RESOURCE_FOLDER = "redis-lua-scripts";
   private static final String LUA_CLEANUP_SCRIPT_FILE = LUA_SCRIPT_RESOURCE_FOLDER + "/redis-keys-cleanup.lua";
   private static final String LUA_GET_ALL_KEYS_SCRIPT_FILE = LUA_SCRIPT_RESOURCE_FOLDER + "/redis-allkeys-get.lua";
   /**
    * The batch wait budget grows with batch size, so 50 queued puts wait up to 5000 ms in total.
    */
   private static final int DEFAULT_WAIT_MILLIS_PER_OP = 100;

   private RedisAsyncCommands<String, Object> batchCommands;
   private RedisCommands<String, Object> readReplicaCommands;

   private int defaultTtlSeconds;
   private RedisCommands<String, String> setCommands;
   private RedisCommands<String, Object> writeCommands;
   //Needed to support atomic increment and decrements operations
   private RedisCommands<String, String> stringWriteCommands;
   private RedisCommands<String, Object> readCommands;
   private String cacheName;
   private boolean isEternal = false;
   private boolean maintainAllKeysInSet;
   private String keyCleanupScriptSHA;
   private String getAllKeysScriptSHA;

   public RedisCacheProvider(
      RedisCommands<String, Object> writeCommands,
      RedisCommands<String, Object> readCommands,
      RedisCommands<String, String> setCommands,
      RedisCommands<String, String> stringWriteCommands,
      RedisAsyncCommands<String, Object> batchCommands,
      RedisCommands<String, Object> readReplicaCommands,
      CacheConfigurationDb cacheConfigurationDb) {
      this.batchCommands = batchCommands;
      this.readReplicaCommands = readReplicaCommands;
      // The TTL is narrowed from long to int, so values above Integer.MAX_VALUE wrap.
      this.defaultTtlSeconds = (int) cacheConfigurationDb.getTtl();
      this.cacheName = cacheConfigurationDb.getId();
      this.writeCommands = writeCommands;
      this.readCommands = readCommands;
      this.setCommands = setCommands;
      this.stringWriteCommands = stringWriteCommands;
      this.maintainAllKeysInSet = cacheConfigurationDb.isAllElementAccessEnabled();
      this.isEternal = defaultTtlSeconds == NO_TTL;
      // Scripts are loaded here so that an unreadable resource or an unreachable server fails
      // construction.
      loadCleanupLuaScript();
      loadGetAllKeysLuaScript();
   }

   @Override
   public boolean isDisabled() {
      return false;
   }

   /**
    * Run the cleanup of dangling cache keys by running the Lua script
    */
   public void runCleanup(){
      //TODO: Add an API to clear all keys
      if(maintainAllKeysInSet && !isEternal){
         // Only caches that track keys and can expire are cleaned. Entries of an eternal cache
         // never expire, so they never leave keys behind in the tracking set.
         loadCleanupLuaScript();
         // The cache name is passed as the script's only key; it is also the key of the tracking
         // set. The integer reply is the count that gets logged.
         Long cleanedUpEntryCnt = setCommands.evalsha(keyCleanupScriptSHA, ScriptOutputType.INTEGER, cacheName);
         log.info("Successfully cleaned up keys belonging to expired entries for cache: "
               + cacheName + ", count: "+cleanedUpEntryCnt);
      }
   }

   /**
    * Only key has to be prepended with cacheName and not the value.
    * This is because insertion/removal/fetch/flush operation has to happen based on cacheName prefix.
    * @param key - key of the entry to be fetched from cache.
    * @return object cached corresponding to the given key.
    * @throws ObjectNotFoundException - when object is not found in cache for the key passed as argument.
    */

   @Nonnull
   @Override
   public Object getObject(@Nonnull String key) throws ObjectNotFoundException {
      // A missing or expired entry reads as null and is reported as ObjectNotFoundException, so
      // this never returns null.
      Object result = readCommands.get(getKeyWithCachePrefix(key));
      if(result == null){
         throw new ObjectNotFoundException(cacheName, key);
      }
      return result;
   }

   /**
    * Get all keys in the cache belonging to a cache.
    * @return collection of keys for a cache (as strings).
    * Returns an empty collection if there are no keys or cache is absent/removed
    * This API does not decorate any keys with cache prefixes
    */
   @Nonnull
   @Override
   public Collection getAllKeys(){

      // An eternal cache returns its tracking set as is. The set holds raw keys without the cache
      // prefix.
      if(isEternal){
         return  setCommands.smembers(cacheName);
      } else {
         // Caches with expiry read the set through the server-side script, with the set key as its
         // only key.
         loadGetAllKeysLuaScript();
         return setCommands.evalsha(getAllKeysScriptSHA, ScriptOutputType.MULTI, cacheName);
      }
   }

   /**
    * This API wil get all cached objects
    */
   @Nonnull
   @Override
   public Collection getAllObjects() {
      Collection<String> keys = getAllKeys();
      ArrayList cacheItems = new ArrayList();
      if(keys.isEmpty()){
         return cacheItems;
      }
      // MGET returns null for keys that expired after being listed. Those are dropped, so the
      // result can be shorter than the key list and is not aligned with it.
      List<Object> cachedObjectsWithNull = readCommands.mget(getKeysWithPrefix(keys));
      for(Object obj: cachedObjectsWithNull){
         if(obj != null){
            cacheItems.add(obj);
         }
      }
      log.info("Returning cache items for cache="+cacheName + ",item count=" + cacheItems.size());
      return cacheItems;
   }

   /**
    * Get a set of cached objects for the given array of keys
    * Order of cached objects retrieved depends on the REDIS API.
    * TODO: Accept a collection of keys and add Object version of raw keys or deserialize.
    * @param keys - array of keys
    * @return list of cached objects corresponding to the keys.
    */
   @Nonnull
   @Override
   public List<Object> getObjects(String[] keys) {
      // Keys go to MGET as given, with no cache prefix added, over the replica connection. A null
      // or empty array returns an empty list without a server call.
      return ArrayUtils.isEmpty(keys) ? Collections.emptyList() :readReplicaCommands.mget(keys);
   }

   /**
    *
    * @param cacheName
    * @param cursor cursor to start scanning from
    * @param count approximate number of keys to return
    * @return key cursor to fetch the next "count" of keys using this cursor.
    *
    */
   @Nonnull
   @Override
   public KeyScanCursor<String> getKeys(String cacheName, @Nullable ScanCursor cursor, int count){
      //HScan only scans assuming all keys belong to same hash.
      //SCAN command starts scanning on the node holding the first shard it sees that matches the pattern
      ScanArgs scanArgs = ScanArgs.Builder.matches(cacheName + "*");
      // A null cursor starts a fresh scan. Count is only a hint per SCAN call, so a page may hold
      // more or fewer keys.
      return cursor == null? readReplicaCommands.scan(scanArgs.limit(count)):readReplicaCommands.scan(cursor,scanArgs.limit(count));
   }

   /**
    * putAll API is for making multiple put calls using REDIS's pipelining feature.
    * @param objectsToPut
    * @return objects which couldn't be cached due to failures during putAll.
    */
   @Nonnull
   @Override
   public Map<String, Serializable> putAll(Map<String, Serializable> objectsToPut) {
      return putAll(objectsToPut, defaultTtlSeconds);
   }

   @Nonnull
   @Override
   public Map<String, Serializable> putAll(Map<String, Serializable> objectsToPut, int ttlSeconds){

      // Null or empty input returns an immutable empty map without touching the pipeline.
      if(MapUtils.isEmpty(objectsToPut)){
         return Collections.emptyMap();
      }
      long startTime = System.currentTimeMillis();

      List<Future> futures = new ArrayList<>();
      Map<String,Serializable> failures = new HashMap<>();
      Map<Future, Map.Entry<String,Serializable>> workerMap = new HashMap<>();
      for(Map.Entry<String,Serializable> entry: objectsToPut.entrySet()){
         // Entries written here are not added to the tracking set, unlike in putObject.
         String keyWithPrefix = getKeyWithCachePrefix(entry.getKey());
         try{
            if(isEternal){
               // With auto-flush off, these calls only queue commands. Nothing is sent until
               // flushCommands below.
               RedisFuture future = batchCommands.set(keyWithPrefix, entry.getValue());
               futures.add(future);
               workerMap.put(future, entry);
            } else {
               RedisFuture<String> future = batchCommands.set(keyWithPrefix ,entry.getValue(),
                  SetArgs.Builder.ex(ttlSeconds));
               futures.add(future);
               workerMap.put(future, entry);
            }
         }catch (Exception e){
            // An entry whose command could not be queued counts as a failure and has no future to
            // wait on.
            log.debug("Failed to put entry {} into Redis due to: {}", entry.getKey(), e.getMessage());
            failures.put(entry.getKey(), entry.getValue());
         }
      }
      // This sends every queued command at once. The connection is shared by all providers, so
      // commands queued by other threads go out with this flush too.
      batchCommands.flushCommands();

      failures.putAll(awaitExecutionAndGetFailures(futures, workerMap));
      log.info("Completed batch put of {} operations in {} milliseconds", objectsToPut.size(), System.currentTimeMillis() - startTime);
      return failures;
   }

   private Map<String, Serializable> awaitExecutionAndGetFailures(List<Future> futures,
                                           Map<Future, Map.Entry<String, Serializable>> workerMap) {
      Map<String,Serializable> failures = new HashMap<>();
      try {
         // A timeout or command error is only logged, because each future is examined individually
         // below.
         LettuceFutures.awaitAll(futures.size()*DEFAULT_WAIT_MILLIS_PER_OP, TimeUnit.MILLISECONDS,
               futures.toArray(new Future[futures.size()]));
      } catch (Exception e) {
         //Suppressed: commands that did not complete are reported as failures below
         log.info("Waiting for batched commands to complete FAILED", e);
      }

      for (Future future: futures) {
         Map.Entry<String, Serializable> entry = workerMap.get(future);
         try {
            //Check if the Tx even completed
            if (!future.isDone()) {
               // Unfinished commands are cancelled and their entries reported as failed, even
               // though they were already sent and the server may still apply them.
               future.cancel(false);
               failures.put(entry.getKey(), entry.getValue());
            } else {
               // SET replies "OK" on success, and any other reply counts as a failure.
               if (!"OK".equals(future.get())) {
                  failures.put(entry.getKey(), entry.getValue());
               }
            }
         } catch (InterruptedException|ExecutionException e) {
            failures.put(entry.getKey(), entry.getValue());
         }
      }
      return failures;
   }

   @Override
   public void putObject(@Nonnull String key, @Nonnull Serializable object){
         putObject(key, object, defaultTtlSeconds);
   }

   @Override
   public void putObject(@Nonnull String key, @Nonnull Serializable object, int ttlSeconds) {
      String keyWithPrefix = getKeyWithCachePrefix(key);
      if(isEternal){
         writeCommands.set(keyWithPrefix, object);
      } else {
         // EX sets the expiry in seconds; ttlSeconds has no effect for eternal caches.
         writeCommands.set(keyWithPrefix, object, SetArgs.Builder.ex(ttlSeconds));
      }
      if(maintainAllKeysInSet){
         // The tracking set stores the raw key. That is why getAllKeys returns unprefixed keys and
         // getAllObjects adds the prefix again.
         setCommands.sadd(cacheName, key);
      }
   }

   /**
    * Since there no native mechanismm for removing keys of a particular hash,
    * we will manually keep all keys in Redis Set for a cache.
    * During removal, we match the key with that corresponding to this cache and remove the key.
    * @param key - key of the entry to be removed
    */
   @Override
   public boolean removeObject(@Nonnull String key) {
      String keyWithPrefix = getKeyWithCachePrefix(key);
      // DEL returns the number of keys removed, so this is true only when the entry existed. The
      // key is dropped from the tracking set either way.
      boolean isKeyRemoved = writeCommands.del(keyWithPrefix) == 1;
      if(maintainAllKeysInSet){
         setCommands.srem(cacheName, key);
      }
      return isKeyRemoved;

   }

   @Override
   public CacheStats getStats() {
      throw new UnsupportedOperationException();
   }

   @Override
   public long increment(@Nonnull String key) {
      return increment(key, defaultTtlSeconds);
   }
   @Override
   public long increment(@Nonnull String key, int ttlInSeconds) {
      final String keyWithCachePrefix = getKeyWithCachePrefix(key);
      // A missing key counts from 0, so the first increment returns 1. INCR and EXPIRE are
      // separate commands, so the pair is not atomic, and each call restarts the TTL.
      Long updatedVal = stringWriteCommands.incr(keyWithCachePrefix);
      if(!isEternal){
         stringWriteCommands.expire(keyWithCachePrefix, ttlInSeconds);
      }
      return updatedVal;
   }

   @Override
   public long incrementBy(@Nonnull String key, long value) {
      return incrementBy(key, value, defaultTtlSeconds);
   }
   @Override
   public long incrementBy(@Nonnull String key, long value, int ttlInSeconds) {
      final String keyWithCachePrefix = getKeyWithCachePrefix(key);
      // As in increment, a missing key starts from 0 and each call restarts the TTL.
      Long updatedVal = stringWriteCommands.incrby(keyWithCachePrefix, value);
      if(!isEternal){
         stringWriteCommands.expire(keyWithCachePrefix, ttlInSeconds);
      }
      return updatedVal;
   }

   @Override
   public long decrement(@Nonnull String key) {
      return decrement(key, defaultTtlSeconds);
   }
   @Override
   public long decrement(@Nonnull String key, int ttlInSeconds) {
      final String keyWithCachePrefix = getKeyWithCachePrefix(key);
      // A missing key starts from 0, so the first decrement returns -1.
      Long updatedVal = stringWriteCommands.decr(keyWithCachePrefix);
      if(!isEternal){
         stringWriteCommands.expire(keyWithCachePrefix, ttlInSeconds);
      }
      return updatedVal;
   }

   @Override
   public long decrementBy(@Nonnull String key, long value) {
      return decrementBy(key, value, defaultTtlSeconds);
   }

   @Override
   public long decrementBy(@Nonnull String key, long value, int ttlInSeconds) {
      final String keyWithCachePrefix = getKeyWithCachePrefix(key);
      Long updatedVal = stringWriteCommands.decrby(keyWithCachePrefix, value);
      if(!isEternal){
         stringWriteCommands.expire(keyWithCachePrefix, ttlInSeconds);
      }
      return updatedVal;
   }

   @Override
   public long getLong(@Nonnull String key) {
      String value = stringWriteCommands.get(getKeyWithCachePrefix(key));
      // A missing key reads as 0. A stored value that is not a decimal long throws
      // NumberFormatException.
      return (value == null) ? 0 : Long.valueOf(value);
   }

   private String getKeyWithCachePrefix(String key) {
      return String.format("%s%s%s", cacheName, CACHE_KEY_PREFIX_SEPARATOR, key);
   }

   private String[] getKeysWithPrefix(Collection<String> keys){
      int index = 0;
      // The output has one prefixed key per input key, in the collection's iteration order.
      final String[] allKeys = new String[keys.size()];
      for(String key: keys){
         allKeys[index++] = getKeyWithCachePrefix(key);
      }
      return allKeys;
   }

   private void loadCleanupLuaScript() {
       keyCleanupScriptSHA = loadLuaScript(LUA_CLEANUP_SCRIPT_FILE, keyCleanupScriptSHA);
   }

   private void loadGetAllKeysLuaScript() {
      getAllKeysScriptSHA = loadLuaScript(LUA_GET_ALL_KEYS_SCRIPT_FILE, getAllKeysScriptSHA);
   }

   private String loadLuaScript(String scriptFileName, String scriptSha) {
      //Reuse the cached SHA if the script is still loaded on the server, otherwise load it again
      if(scriptSha == null || !setCommands.scriptExists(scriptSha).get(0)) {
         try (InputStream scriptStream = this.getClass().getClassLoader().getResourceAsStream(scriptFileName)) {
            return setCommands.scriptLoad(IOUtils.toString(
                  scriptStream,
                  StandardCharsets.UTF_8));
         } catch (IOException ex) {
            // A read failure is rethrown unchecked, so it surfaces from the constructor or from
            // the calling operation.
            throw new RuntimeException(ex);
         }
      }
      return scriptSha;
   }
}
