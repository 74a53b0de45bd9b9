/*
 * Counts broken-pipe failures per remote host for caches served by AwsRMIPeerProvider and drops
 * every peer on a host once it fails too often within one window. A single process-wide instance,
 * created lazily by aBrokenRmiPeerCleaner, starts a one-thread scheduler that resets all counts
 * each minute. recordBrokenPipeAndRemoveHostIfNecessary increments a count under the same monitor
 * that the reset uses. shutdown stops the scheduler.
 */
package com.vmware.horizon.datastore;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.sf.ehcache.Ehcache;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrokenRmiPeerCleaner {

   private static final Logger LOG = LoggerFactory.getLogger(BrokenRmiPeerCleaner.class.getName());

   /**
    * The limit must be exceeded: within one window, the 11th broken pipe for a host is the first
    * that clears its peers. Each further one in that window clears them again, because clearing
    * does not reset the count.
    */
   private static final int MAX_NR_OF_BROKEN_PIPE_EXCEPTIONS = 10;
   private static final long INTERVAL = TimeUnit.MINUTES.toMillis(1); // one minute
   private static final long START_IMMEDIATELY = 0;
   private static BrokenRmiPeerCleaner brokenRmiPeerCleaner = null;
   private Map<String, Integer> brokenPipeHostCount = new HashMap<>();
   private IdmRMIPeerProvider idmRMIPeerProvider;
   private ScheduledExecutorService executorService;

   private BrokenRmiPeerCleaner() {
      startCleanerThreadForBrokenPipe();
   }

   static synchronized BrokenRmiPeerCleaner aBrokenRmiPeerCleaner() {
      if (brokenRmiPeerCleaner == null) {
         brokenRmiPeerCleaner = new BrokenRmiPeerCleaner();
      }
      return brokenRmiPeerCleaner;
   }

   private void startCleanerThreadForBrokenPipe() {
      LOG.info("Starting the cleaner thread for broken pipes.");
      executorService = Executors.newSingleThreadScheduledExecutor(new BasicThreadFactory.Builder()
            .namingPattern("RMIPeerCleaner-").build());
      final Runnable clearPipeHostCount = new Runnable() {
         @Override
         public void run() {
            synchronized (BrokenRmiPeerCleaner.this) {
               LOG.warn("Clearing the broken pipe count.");
               // Replacing the map rather than clearing it starts a fresh window; the first run
               // happens at once, and each later run starts one minute after the previous run
               // ends.
               brokenPipeHostCount = new HashMap<String, Integer>();
            }
         }
      };

      executorService.scheduleWithFixedDelay(clearPipeHostCount, START_IMMEDIATELY, INTERVAL, TimeUnit.MILLISECONDS);
   }

   public void recordBrokenPipeAndRemoveHostIfNecessary(Ehcache ehcache) {
      if (!isAwsRMIPeerProvider(ehcache)) {
         LOG.debug("The provider is not for AWS so skip the broken pipe detection.");
         return;
      }
      LOG.warn("Broken pipe for cache: " + ehcache.getName());
      AwsRMIPeerProvider awsRMIPeerProvider = (AwsRMIPeerProvider) getRMIPeerProvider(ehcache);
      // A cache with no registered URL has no host, so nothing is counted.
      String remoteHost = awsRMIPeerProvider.getHostFor(ehcache);
      if (remoteHost == null) {
         return;
      }
      synchronized (this) {
         Integer count = brokenPipeHostCount.get(remoteHost);
         if (count == null) {
            count = 0;
         }
         brokenPipeHostCount.put(remoteHost, ++count);
         if (count > MAX_NR_OF_BROKEN_PIPE_EXCEPTIONS) {
            LOG.warn("Detected more broken pipes for host." + remoteHost);
            awsRMIPeerProvider.clearCachePeersFor(remoteHost);
         }
      }
   }

   private boolean isAwsRMIPeerProvider(Ehcache cache) {
      return getRMIPeerProvider(cache) instanceof AwsRMIPeerProvider;
   }

   private IdmRMIPeerProvider getRMIPeerProvider(Ehcache cache) {
      if (idmRMIPeerProvider == null) {
         // Looked up once, from the first cache passed in, under the name RMI, and then reused for
         // every later cache regardless of that cache's manager.
         idmRMIPeerProvider = (IdmRMIPeerProvider) cache.getCacheManager().getCacheManagerPeerProvider("RMI");
      }
      return idmRMIPeerProvider;
   }

   public void shutdown() {
      LOG.debug("Shutting down the BrokenRmiPeerCleaner.");
      if (executorService != null && !executorService.isShutdown() && !executorService.isTerminated()) {
         executorService.shutdownNow();
      }
   }
}
