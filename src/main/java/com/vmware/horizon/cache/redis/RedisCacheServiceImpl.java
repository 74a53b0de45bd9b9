/*
 * Opens every Redis client and connection when the bean starts. Each RedisCacheProvider it creates
 * receives the same command objects, and batched calls are routed to the provider that owns the
 * named cache. setupConnections must finish before createCacheProvider runs, because every command
 * field is null until it does. Inside setupConnections, readCommands must be assigned before
 * setupReadReplicaCommands, which may reuse it. Shutdown closes the connections before the clients
 * that own them. A scheduled task runs each cache's key cleanup in turn, pausing between caches.
 */
package com.vmware.horizon.cache.redis;

import com.google.common.annotations.VisibleForTesting;
import com.lambdaworks.redis.ClientOptions;
import com.lambdaworks.redis.KeyScanCursor;
import com.lambdaworks.redis.ReadFrom;
import com.lambdaworks.redis.RedisClient;
import com.lambdaworks.redis.RedisURI;
import com.lambdaworks.redis.ScanCursor;
import com.lambdaworks.redis.api.StatefulRedisConnection;
import com.lambdaworks.redis.api.async.RedisAsyncCommands;
import com.lambdaworks.redis.api.sync.RedisCommands;
import com.lambdaworks.redis.codec.RedisCodec;
import com.lambdaworks.redis.codec.StringCodec;
import com.lambdaworks.redis.masterslave.MasterSlave;
import com.lambdaworks.redis.masterslave.StatefulRedisMasterSlaveConnection;
import com.vmware.horizon.cache.AbstractCacheService;
import com.vmware.horizon.cache.BatchedCacheProvider;
import com.vmware.horizon.cache.BatchedCacheService;
import com.vmware.horizon.cache.CacheProvider;
import com.vmware.horizon.cache.CacheStats;
import com.vmware.horizon.cache.exception.CacheNotFoundException;
import com.vmware.horizon.cache.persist.entity.CacheConfigurationDb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;

public class RedisCacheServiceImpl extends AbstractCacheService implements BatchedCacheService {

   private static final Logger log = LoggerFactory.getLogger(RedisCacheServiceImpl.class);
   /**
    * Passed as the quiet period to client shutdown, so each client stops without waiting for a
    * quiet interval and is given only the 200 ms timeout.
    */
   private static final long IMMEDIATELY = 0L;
   /**
    * Delay between the cleanups of consecutive caches
    */
   @VisibleForTesting
   static Integer STAGGER_CACHE_CLEANUP_MILLIS = 10 * 1000;
   /**
    * One port serves the primary host and every read host, since each URI below is built from this
    * single value.
    */
   @Value("${cache.redis.port:6379}")
   private int redisPort;
   /**
    * REDIS primary endpoint (FQDN) used for writes and batch operations.
    */
   @Value("${cache.redis.primaryHost}")
   private String redisWriteEndPoint;
   /**
    * List of addresses of read instance - one per shard. It is expected that the config pattern is master->standby
    * sequentially, so that readEndPointHosts[0..1] = Shard1[master, standby], readEndPointHosts[2,3] = Shard2[master, standby] and so on
    * If configured as such, one per shard read preference will be applied for all secondary reads.
    */
   @Value("${cache.redis.readEndPointHosts}")
   private String[] redisReadEndPoints;

   //TODO: This should be separately configurable for write, read, and batch operations
   @Value("${cache.redis.requestTimeout.seconds:60}")
   private long redisTimeoutSeconds;

   /**
    * Codec for every Object-valued connection: write, batch, read and read replica. The set and
    * counter connections use string codecs instead, so set members and counters are stored as
    * plain strings.
    */
   @Autowired
   private RedisCodec<String, Object> dataSerializer;

   /**
    * Each connection is paired with one of the command fields below, and all of them are assigned
    * in setupConnections.
    */
   private StatefulRedisConnection<String, String> setConnection;
   private StatefulRedisConnection<String, Object> writeConnection;
   private StatefulRedisConnection<String, String> stringWriteConnection;
   private StatefulRedisConnection<String, Object> batchConnection;
   private StatefulRedisMasterSlaveConnection<String, Object> readConnection;
   //Connection which is loadbalanced. Will route read operations to a read replica
   //Target node selection depends on client's configured ReadFrom . In this case, it is ReadFrom.SLAVE.
   private StatefulRedisMasterSlaveConnection<String, Object> readReplicaConnection;
   private RedisCommands<String, String> stringWriteCommands;
   private RedisCommands<String, Object> writeCommands;
   private RedisCommands<String, Object> readCommands;
   private RedisCommands<String, String> setCommands;
   private RedisAsyncCommands<String, Object> batchCommands;
   private RedisCommands<String, Object> readReplicaCommands;

   /**
    * writeClient carries the write, set and string-write connections. The batch connection and the
    * replica connection each get a separate client.
    */
   private RedisClient writeClient;
   private RedisClient readClient;
   private RedisClient batchClient;
   private RedisClient readReplicaClient;


   /**
    * Creates the REDIS clients, connections and command sets used by the cache providers.
    */
   @PostConstruct
   public void setupConnections() {

      log.info("Initializing REDIS Cache client..");
      writeClient = RedisClient.create(RedisURI.create(redisWriteEndPoint, redisPort));

      // Runs before the set and string-write connections are opened, so the client's default
      // timeout is already set when they are created.
      setupWriteCommands(writeClient);

      setConnection = writeClient.connect(new StringCodec());
      setCommands = setConnection.sync();

      // The connection uses the default string codec, so INCR and DECR work on the values and
      // getLong can parse them with Long.valueOf.
      setupStringWriteCommand(writeClient);

      // The batch connection needs its own client because it turns auto-flush off. Synchronous
      // writes sharing that connection would sit in its queue until someone flushed it.
      setupBatchCommands();

      readClient = RedisClient.create();
      readClient.setDefaultTimeout(redisTimeoutSeconds, TimeUnit.SECONDS);
      // Keeps the configured host order, one URI per host, all using the shared port.
      final List<RedisURI> readNodes = getReaderNodes();

      //TODO: Use MASTER_AND_SLAVE + READ_FROM.SLAVE_PREFERRED and verify latency
      readConnection = MasterSlave.connect(readClient, dataSerializer, readNodes);
      // MASTER_PREFERRED reads from the master when it is reachable and falls back to a replica
      // otherwise.
      readConnection.setReadFrom(ReadFrom.MASTER_PREFERRED);
      readCommands = readConnection.sync();
      readCommands.setTimeout(redisTimeoutSeconds, TimeUnit.SECONDS);

      // Must come after readCommands is assigned, because with two or fewer reader nodes the
      // replica commands are simply readCommands.
      setupReadReplicaCommands();

      log.info("Started REDIS Cache client successfully");
   }

   @PreDestroy
   public void shutdownConnections() {
      setConnection.close();
      writeConnection.close();
      stringWriteConnection.close();
      batchConnection.close();
      readConnection.close();
      //Only created when more than two reader nodes are configured
      if (readReplicaConnection != null) {
         readReplicaConnection.close();
      }
      // Clients are shut down only after all of their connections have been closed above.
      readClient.shutdown(IMMEDIATELY, 200, TimeUnit.MILLISECONDS);
      writeClient.shutdown(IMMEDIATELY, 200, TimeUnit.MILLISECONDS);
      batchClient.shutdown(IMMEDIATELY, 200, TimeUnit.MILLISECONDS);
      if (readReplicaClient != null) {
         readReplicaClient.shutdown(IMMEDIATELY, 200, TimeUnit.MILLISECONDS);
      }
   }

   private void setupWriteCommands(RedisClient writeClient) {
      // The timeout is set on the client before connecting and again on the sync commands object.
      writeClient.setDefaultTimeout(redisTimeoutSeconds, TimeUnit.SECONDS);
      writeConnection = writeClient.connect(dataSerializer);
      writeCommands = writeConnection.sync();
      writeCommands.setTimeout(redisTimeoutSeconds, TimeUnit.SECONDS);
   }

   private void setupBatchCommands() {
      batchClient = RedisClient.create(RedisURI.create(redisWriteEndPoint, redisPort));
      batchClient.setDefaultTimeout(redisTimeoutSeconds, TimeUnit.SECONDS);

      //Auto-reconnect is disabled for the pipelined batch connection
      batchClient.setOptions(ClientOptions.builder().autoReconnect(false).build());
      batchConnection = batchClient.connect(dataSerializer);
      batchCommands = batchConnection.async();
      // With auto-flush off, async commands queue locally until RedisCacheProvider.putAll calls
      // flushCommands, which sends the whole batch as one pipeline. Without that flush, the
      // futures would never complete.
      batchConnection.setAutoFlushCommands(false);
      batchCommands.setTimeout(redisTimeoutSeconds, TimeUnit.SECONDS);
   }

   private void setupReadReplicaCommands() {

      final List<RedisURI> readerNodes = getReaderNodes();

      //Create a master slave connection only if more than one shard (master + standby each) is configured
      if(readerNodes.size() > 2) {
         // Example: four read hosts, that is two shards with master and standby each, give a size
         // of 4, which is greater than 2, so a replica connection is built. Two hosts fall through
         // to the else branch.
         readReplicaClient = RedisClient.create(RedisURI.create(redisWriteEndPoint, redisPort));
         readReplicaClient.setDefaultTimeout(redisTimeoutSeconds, TimeUnit.SECONDS);
         readReplicaConnection = MasterSlave.connect(readReplicaClient, dataSerializer, getReaderNodes());
         readReplicaCommands = readReplicaConnection.sync();
         // ReadFrom.SLAVE sends reads only to replicas. The provider uses these commands for
         // getObjects and for SCAN in getKeys.
         readReplicaConnection.setReadFrom(ReadFrom.SLAVE);
         readReplicaCommands.setTimeout(redisTimeoutSeconds, TimeUnit.SECONDS);
      }else{
         readReplicaCommands = readCommands;
      }
   }

   /**
    * Builds a new list on each call. An empty host array yields an empty list.
    */
   private List<RedisURI> getReaderNodes() {
      List<RedisURI> readNodes = new ArrayList<>();
      for(String readEndPoint: redisReadEndPoints){
         readNodes.add(RedisURI.create(readEndPoint, redisPort));
      }
      return readNodes;
   }

   private void setupStringWriteCommand(RedisClient writeClient) {
      stringWriteConnection = writeClient.connect();
      stringWriteCommands = stringWriteConnection.sync();
   }

   /**
    * Goes through closeConnection, which skips null fields such as an uncreated
    * readReplicaConnection and logs any close error instead of throwing it.
    */
   @PreDestroy
   public void cleanupConnections() {
      closeConnection(readConnection);
      closeConnection(writeConnection);
      closeConnection(setConnection);
      closeConnection(stringWriteConnection);
      closeConnection(batchConnection);
      closeConnection(readReplicaConnection);
   }

   @Override
   protected CacheProvider createCacheProvider(CacheConfigurationDb cacheConfig) {
      // Every provider gets the same command objects, so all caches share these connections,
      // including the one manually flushed batch pipeline.
      return new RedisCacheProvider(writeCommands, readCommands, setCommands, stringWriteCommands, batchCommands,
         readReplicaCommands, cacheConfig);
   }

   @Nonnull
   @Override
   public List<CacheStats> getAllStats() {
      //Stats are not exposed by Redis Cache provider
      return Arrays.asList(new CacheStats());
   }

   @Nonnull
   @Override
   public CacheStats getStats(@Nonnull String cacheName) throws CacheNotFoundException {
      // Called only so that an unknown cache name throws CacheNotFoundException; the result is
      // discarded.
      getCacheProvider(cacheName);
      return getAllStats().get(0);
   }

   @Override
   public Class<? extends CacheProvider> getCacheProviderClass() {
      return RedisCacheProvider.class;
   }

   @Nonnull
   @Override
   public List<Object> getObjects(@Nonnull String cacheName, @Nonnull String[] keys) {
      // Keys are passed through unchanged, because the provider's getObjects does no prefixing.
      // Callers must supply full stored keys such as name##key.
      return getBatchedCacheProvider(cacheName).getObjects(keys);
   }

   @Nonnull
   @Override
   public KeyScanCursor<String> getKeys(@Nonnull String cacheName, @Nullable ScanCursor cursor, int count) {
      // The cache name becomes the SCAN pattern name*, and the returned keys are the full stored
      // keys, including the name## prefix.
      return getBatchedCacheProvider(cacheName).getKeys(cacheName, cursor, count);
   }

   @Nonnull
   @Override
   public Map<String, Serializable> putAll(@Nonnull String cacheName, @Nonnull Map<String, Serializable> objectsToPut) {
      // Returns the entries that could not be written, or an empty map when all succeeded.
      return getBatchedCacheProvider(cacheName).putAll(objectsToPut);
   }

   @Nonnull
   @Override
   public Map<String, Serializable> putAll(@Nonnull String cacheName, @Nonnull Map<String, Serializable> objectsToPut, int ttlSeconds) {
      return getBatchedCacheProvider(cacheName).putAll(objectsToPut, ttlSeconds);
   }

   private BatchedCacheProvider getBatchedCacheProvider(String cacheName){
      final CacheProvider cacheProvider = getCacheProvider(cacheName);
      if(cacheProvider instanceof BatchedCacheProvider){
         return ((BatchedCacheProvider)cacheProvider);
      }
      else {
         // Thrown, naming the provider's class, when the looked-up provider does not implement the
         // batch interface.
         throw new UnsupportedOperationException(String.format("CacheProvider [%s] does not support this operation", cacheProvider.getClass().getName()));
      }
   }

   @Override
   protected RedisCacheProvider getCacheProvider(String cacheName) throws CacheNotFoundException{
      // Narrows the type so runCleanup can be called. The cast throws ClassCastException if the
      // base class returns any other provider type.
      return (RedisCacheProvider)super.getCacheProvider(cacheName);
   }

   /**
    * The first run comes 7,600,000 ms after startup. Later runs start 24 hours after the previous
    * one ends, since fixedDelay counts from completion, so the sleeps below lengthen the cycle.
    */
   @Scheduled(initialDelay = 7600000L, fixedDelay = 24 * 60 * 60 * 1000)
   public void runCacheCleanupTask() {
      log.info("Starting cleanup task for all caches");
      for(String cacheName: caches.keySet()){
         try {
            // A failure here skips the sleep for that cache, because the exception jumps straight
            // to the catch block. A failure in one cache does not stop the loop.
            getCacheProvider(cacheName).runCleanup();
            // The pause spaces out the cleanups: with six caches that all succeed, a run takes at
            // least 6 × 10 s = 60 s.
            Thread.sleep(STAGGER_CACHE_CLEANUP_MILLIS);
         } catch (Exception ex) {
            //Log, but continue
            log.error("Error during cleanup of cache: " + cacheName, ex);
         }
      }
      log.info("Finished cleanup task for all caches");
   }

   /**
    * This and the setters below let tests set values that are normally injected from properties.
    * They must be called before setupConnections.
    */
   @VisibleForTesting
   void setRedisWriteEndPoint(String primaryHost) {
      this.redisWriteEndPoint = primaryHost;
   }

   @VisibleForTesting
   void setRedisReadEndPoints(String[] readEndPoints) {
      this.redisReadEndPoints = readEndPoints;
   }

   @VisibleForTesting
   void setRedisPort(int port) {
      this.redisPort = port;
   }

   @VisibleForTesting
   void setRedisTimeoutSeconds(long timeout) {
      this.redisTimeoutSeconds = timeout;
   }

   @VisibleForTesting
   void setDataSerializer(RedisCodec<String, Object> dataSerializer) {
      this.dataSerializer = dataSerializer;
   }

   /**
    * Null connections are skipped, and close failures are logged at info level rather than
    * rethrown, so one bad connection does not stop the others from closing.
    */
   private void closeConnection(StatefulRedisConnection<?, ?> redisConnection) {
      try {
         if (null != redisConnection) {
            redisConnection.close();
         }
      } catch (Exception ex) {
         //Suppress
         log.info("Exception closing REDIS connection", ex);
      }
   }
}
