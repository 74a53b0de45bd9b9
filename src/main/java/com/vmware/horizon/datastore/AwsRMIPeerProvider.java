/*
 * Keeps the remote ehcache peers for each local cache from explicit registrations rather than from
 * discovery. registerPeer resolves an RMI URL to a remote CachePeer, then under the object monitor
 * records the URL's peer and local cache and adds the peer to that cache's set, which
 * listRemoteCachePeers copies out. Deregistration, also by URL, undoes those entries and drops the
 * URL from the inherited peerUrls registry, while clearCachePeersFor and getHostFor map between
 * URLs and host names. init must run first, since it creates all three maps.
 */
package com.vmware.horizon.datastore;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Lists;

import java.rmi.NotBoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.annotation.Nullable;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.distribution.CachePeer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Implementation of {@link IdmRMIPeerProvider} which looks up remote cache peers directly by
 * their rmi url.
 * When it receives a peer registration request, it looks up the remote cache peer and adds it
 * to the remote cache peer list of the cache named in the url.
 *
 */
public class AwsRMIPeerProvider extends IdmRMIPeerProvider {

   private static Logger log = LoggerFactory.getLogger(AwsRMIPeerProvider.class);

   /**
    * Peers per local cache; the HashSet values are only read or changed while holding this
    * object's monitor.
    */
   @VisibleForTesting
   ConcurrentMap<Ehcache, Set<CachePeer>> peerListCache;

   /**
    * Local cache that each registered RMI URL resolved to, found by the cache name after the last
    * slash.
    */
   ConcurrentMap<String, Ehcache> rmiUrlToCache;

   /**
    * Remote peer last looked up for each registered RMI URL, so that re-registering a URL can
    * replace the old peer in its set.
    */
   ConcurrentMap<String, CachePeer> rmiUrlToCachePeer;


   @Override
   public void init() {
      log.debug("Initializing the AwsRMIPeerProvider.");
      this.peerListCache = new ConcurrentHashMap<Ehcache, Set<CachePeer>>();
      this.rmiUrlToCache = new ConcurrentHashMap<String, Ehcache>();
      this.rmiUrlToCachePeer = new ConcurrentHashMap<String, CachePeer>();
   }

   /*
    * The remote lookup is done outside the monitor so that the resolution does not become
    * a blocking call. The updates under the monitor keep a consistent view of the current peers.
    */
   @Override
   public void registerPeer(String rmiUrl) throws CachePeerLookupException, CacheDoesNotExistException {
      log.debug("Looking up the remote peer for {}.", rmiUrl);
      // Runs outside the monitor and throws CacheDoesNotExistException or CachePeerLookupException
      // before any map is touched, so a failed lookup leaves the state unchanged.
      CachePeer cachePeer = getRemoteCachePeer(rmiUrl);
      log.debug("Found the remote cache peer for {}.", rmiUrl);
      synchronized (this) {
         CachePeer previousPeer = this.rmiUrlToCachePeer.put(rmiUrl, cachePeer);
         String cacheName = extractCacheName(rmiUrl);
         Cache cache = getCurrentCacheManager().getCache(cacheName);
         Ehcache previousCache = this.rmiUrlToCache.put(rmiUrl, cache);
         // Re-registering a URL moves it: the peer it had before is taken out of the set of the
         // cache it pointed to, so the old peer no longer appears in that cache's list.
         if (previousPeer != null && previousCache != null) {
            Set<CachePeer> previousPeers = this.peerListCache.get(previousCache);
            if (previousPeers != null) {
               previousPeers.remove(previousPeer);
            }
         }
         Set<CachePeer> currentPeers = this.peerListCache.get(cache);
         if (currentPeers == null) {
            currentPeers = new HashSet<CachePeer>();
            this.peerListCache.put(cache, currentPeers);
         }
         if (!currentPeers.contains(cachePeer)) {
            log.debug("Adding the cache peer {} to the list of remote peers.", cachePeer);
            currentPeers.add(cachePeer);
         } else {
            log.debug("The cache peer {} is already part of the cache peers.", cachePeer);
         }
         log.debug("Adding the rmiUrl {} to the peer urls.", rmiUrl);
         // The registration time goes into the inherited peerUrls registry, which
         // getRegisteredPeers exposes.
         peerUrls.put(rmiUrl, new Date());
      }
   }

   @Override
   public synchronized void deregisterPeers(Set<String> rmiPeerUrls) {
      if (rmiPeerUrls != null) {
         for (String rmiPeerUrl : rmiPeerUrls) {
            deregisterPeer(rmiPeerUrl);
         }
      }
   }

   private void deregisterPeer(String rmiPeerUrl) {
      // Both URL entries are removed even when no cache is found, and the inherited unregisterPeer
      // at the end also runs for URLs that were never registered.
      Ehcache ehcache = this.rmiUrlToCache.remove(rmiPeerUrl);
      log.debug("Found the ehcache {} for the peer uri {}.", ehcache, rmiPeerUrl);
      CachePeer cachePeer = this.rmiUrlToCachePeer.remove(rmiPeerUrl);
      log.debug("Found the cachePeer {} for the peer uri {}.", cachePeer, rmiPeerUrl);
      if (ehcache != null) {
         Set<CachePeer> cachePeers = this.peerListCache.get(ehcache);
         if (cachePeers != null && !cachePeers.isEmpty()) {
            if (cachePeers.contains(cachePeer)) {
               log.debug("Found the cachePeer for {} rmi url. Remove it from the cache.", rmiPeerUrl);
               cachePeers.remove(cachePeer);
            } else {
               log.debug("Could not find the cache peer in the cache peer.");
            }
         } else {
            log.debug("There are no cache peers for the cache {}.", ehcache);
         }
      }
      log.debug("Unregistering the peer uri {}.", rmiPeerUrl);
      unregisterPeer(rmiPeerUrl);
   }

   @Override
   public synchronized List listRemoteCachePeers(Ehcache cache) throws CacheException {
      // The caller gets a new ArrayList copy, so it can iterate without holding the monitor while
      // registrations change the set.
      Set<CachePeer> remotePeers = peerListCache.get(cache);

      if (remotePeers == null) {
         log.debug("For cache {} there are no peers yet.", cache.getName());
         return new ArrayList();
      } else {
         log.debug("For cache {} found  {} peers. These peers are: {}.", new Object[]{cache.getName(), remotePeers.size(), remotePeers});
         return Lists.newArrayList(remotePeers);
      }
   }

   @Override
   public long getTimeForClusterToForm() {
      return 0;
   }

   @Override
   protected final boolean stale(Date date) {
      // No registration is ever considered stale; entries leave only through deregisterPeers,
      // which clearCachePeersFor also uses.
      return false;
   }

   // Clears the cache peers for the peer host. This will clear the peer for all the caches for that host.
   public synchronized void clearCachePeersFor(String host) {
      if (host == null) {
         return;
      }
      // URLs are collected first and removed afterwards. The match compares the host part of
      // each URL, so every URL on that host is removed.
      Set<String> rmiPeerUrls = new HashSet<String>();
      // For host node1, //node1:40001/users and //node1:40001/roles both match and are
      // deregistered together; deregisterPeers re-enters this object's monitor, which Java allows.
      for (Map.Entry<String, Ehcache> entry : this.rmiUrlToCache.entrySet()) {
         if (host.equals(extractHostName(entry.getKey()))) {
            rmiPeerUrls.add(entry.getKey());
         }
      }
      deregisterPeers(rmiPeerUrls);
   }

   @Nullable
   public synchronized String getHostFor(Ehcache ehcache) {
      if (ehcache == null) {
         return null;
      }
      String rmiUrl = null;
      // Returns the host of the first URL found for this cache; when several hosts registered the
      // same cache, which one is found depends on the map's iteration order.
      for (Map.Entry<String, Ehcache> entry: this.rmiUrlToCache.entrySet()) {
         if (ehcache.equals(entry.getValue())) {
            rmiUrl = entry.getKey();
            break;
         }
      }
      if (rmiUrl == null) {
         return null;
      }
      return extractHostName(rmiUrl);
   }

   @VisibleForTesting
   CachePeer getRemoteCachePeer(String rmiUrl)
         throws CachePeerLookupException, CacheDoesNotExistException {
      try {
         // An unbound name on the remote registry becomes CacheDoesNotExistException, and any
         // other failure becomes CachePeerLookupException. Each carries the URL but not the
         // original exception, which is only logged at debug level.
         return lookupRemoteCachePeer(rmiUrl);
      } catch (NotBoundException e) {
         if (log.isDebugEnabled()) {
            log.debug("Looking for a cache that does not exist on the remote peer.", e);
         }
         throw new CacheDoesNotExistException("Remote peer does not have the cached looked for: " + rmiUrl);
      } catch (Exception e) {
         if (log.isDebugEnabled()) {
            log.debug("Looking up rmiUrl " + rmiUrl
                  + " through exception " + e.getMessage() + ". This may be normal if a "
                  + "node has gone offline. Or it may indicate network connectivity"
                  + " difficulties", e);
         }
         throw new CachePeerLookupException("Cannot find the RMI CachePeer provider " + rmiUrl
               + " it can happen when the ehcache is not started on the host.");
      }
   }

   private String extractCacheName(String rmiUrl) {
      // Takes everything after the last slash, so //node1:40001/users gives users; a URL without a
      // slash is returned whole.
      return rmiUrl.substring(rmiUrl.lastIndexOf('/') + 1);
   }

   private String extractHostName(String rmiUrl) {
      // Expects the //host:port/cache form: //node1:40001/users splits at the colons to //node1,
      // and dropping the first two characters leaves node1.
      return rmiUrl.split(":")[0].substring(2);
   }

   // For testing purposes
   @VisibleForTesting
   CacheManager getCurrentCacheManager() {
      return CacheManager.getInstance();
   }
}
