/*
 * Wraps ehcache's ManualRMICacheManagerPeerProvider and caches its peer lists by cache GUID.
 * Registration and deregistration go straight to the wrapped provider under a lock, while
 * listRemoteCachePeers serves the cached list and fills it on the first request for a cache. A
 * background thread started by init re-reads every cache's list every five seconds, so for a cache
 * already listed, registration changes show only after that refresh. init must be called before
 * any other method, and dispose stops the thread.
 */
package com.vmware.horizon.datastore;

import com.google.common.annotations.VisibleForTesting;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.distribution.ManualRMICacheManagerPeerProvider;
import net.sf.ehcache.distribution.RMICacheManagerPeerProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default implementation of {@link IdmRMIPeerProvider}.
 * It proxies requests to the RMICacheManagerPeerProvider.
 * On creation it starts a thread which looks up the current the CacheManager for any changes in nodes.
 * <p/>
 * This provider should be used with the {@link HorizonRMIPeerProviderFactory}
 * <p/>
 * This provider is thread safe.
 */
public class HorizonRMIPeerProvider extends IdmRMIPeerProvider {

  private static Logger log = LoggerFactory.getLogger(HorizonRMIPeerProvider.class);

  private RMICacheManagerPeerProvider manualRMICacheManagerPeerProvider;
  @VisibleForTesting
  Map<String, List> peerListCache;

  /**
   * Serializes registration, deregistration and list filling on the wrapped provider.
   */
  Lock lock = new ReentrantLock();

  private ScheduledExecutorService scheduledExecutorService;

  @Override
  public void init() {
    this.manualRMICacheManagerPeerProvider = createManualRMICacheManagerPeerProvider();
    this.peerListCache = new ConcurrentHashMap<String, List>();
    scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
      @Override
      public void run() {
        refreshPeerList();
      }
    }, 5, 5, TimeUnit.SECONDS);
  }

  @Override
  public long getTimeForClusterToForm() {
    return manualRMICacheManagerPeerProvider.getTimeForClusterToForm();
  }

  @Override
  public void registerPeer(String rmiUrl) {
    lock.lock();
    try {
      manualRMICacheManagerPeerProvider.registerPeer(rmiUrl);
      peerUrls.put(rmiUrl, new Date());
    } finally {
      lock.unlock();
    }
  }

  @Override
  public void deregisterPeers(Set<String> rmiPeerUrls) {
    if (rmiPeerUrls != null) {
      lock.lock();
      try {
        for (String rmiPeerUrl : rmiPeerUrls) {
          deregisterPeer(rmiPeerUrl);
        }
      } finally {
        lock.unlock();
      }
    }
  }

  private void deregisterPeer(String rmiUrl) {
    // Removes the URL from the wrapped provider and from this provider's own peerUrls registry;
    // the cached lists keep the peer until the next refresh.
    manualRMICacheManagerPeerProvider.unregisterPeer(rmiUrl);
    unregisterPeer(rmiUrl);
  }

  @Override
  public List listRemoteCachePeers(Ehcache cache) throws CacheException {
    if (cache == null) {
      return Collections.EMPTY_LIST;
    }
    List cachePeers = peerListCache.get(cache.getGuid());
    if (cachePeers == null) {
      lock.lock();
      try {
        // Checked again under the lock, so that a list stored by another thread between the first
        // read and the lock is not replaced.
        if (!peerListCache.containsKey(cache.getGuid())) {
          peerListCache.put(cache.getGuid(), manualRMICacheManagerPeerProvider.listRemoteCachePeers(cache));
        }
        cachePeers = peerListCache.get(cache.getGuid());
      } finally {
        lock.unlock();
      }
    }
    // The unmodifiable view stops callers from changing the cached list through the result.
    return Collections.unmodifiableList(cachePeers);
  }

  protected boolean stale(Date date) {
    return false;
  }

  public void dispose() {
    // shutdown lets a refresh that is already running finish and starts no new ones.
    scheduledExecutorService.shutdown();
  }

  @VisibleForTesting
  void refreshPeerList() {
    CacheManager cacheManager = getCurrentCacheManager();
    String[] cacheNames = cacheManager.getCacheNames();
    if (cacheNames == null) {
      return;
    }
    for (String cacheName : cacheNames) {
      Ehcache cache = cacheManager.getEhcache(cacheName);
      if (cache == null) {
        continue;
      }
      // tryLock skips a cache while registration or listing holds the lock, leaving its old list
      // until the next pass instead of blocking the refresh thread.
      if (lock.tryLock()) {
        try {
          peerListCache.put(cache.getGuid(), manualRMICacheManagerPeerProvider.listRemoteCachePeers(cache));
        } finally {
          lock.unlock();
        }
      }
    }
  }

  @VisibleForTesting
  RMICacheManagerPeerProvider createManualRMICacheManagerPeerProvider() {
    return new ManualRMICacheManagerPeerProvider();
  }

  // For Testing
  CacheManager getCurrentCacheManager() {
    return CacheManager.getInstance();
  }
}
