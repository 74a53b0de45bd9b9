package com.vmware.horizon.datastore;

import java.net.UnknownHostException;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.distribution.RMICacheManagerPeerListener;

import org.apache.log4j.Logger;

/**
 * Wraps EhCache's RMICacheManagerPeerListener to prevent any failures during notifyCacheAdded() from propagating up and causing
 * the cache to fail to be created.
 */
public class HorizonRMICacheManagerPeerListener extends RMICacheManagerPeerListener {
   private static final Logger log = Logger.getLogger(HorizonRMICacheManagerPeerListener.class);

   private final String hostName;

   public HorizonRMICacheManagerPeerListener(String hostName, Integer port, Integer remoteObjectPort,
                                             CacheManager cacheManager, Integer socketTimeoutMillis)
                                             throws UnknownHostException {
      super(hostName, port, remoteObjectPort, cacheManager, socketTimeoutMillis);

      // A null host name is replaced by the computed local address. This field is used only in the
      // log message below.
      if (hostName == null) {
         this.hostName = calculateHostAddress();
      } else {
         this.hostName = hostName;
      }
   }

   /**
    * Gracefully handle failures when adding cache: the failure is logged
    * instead of being propagated.
   */
   @Override
   public void notifyCacheAdded(String cacheName) throws CacheException {
      try {
         super.notifyCacheAdded(cacheName);
      } catch (CacheException e) {
         // Only CacheException is swallowed. The cache is still created but has no RMI listener;
         // other runtime exceptions still propagate.
         log.warn("Failed to add RMI listener for " + cacheName + "@" + hostName + ":"+port + " - " + e.getMessage(), e);
      }
   }
}
