package com.vmware.horizon.datastore;

import java.net.UnknownHostException;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.distribution.CacheManagerPeerListener;
import net.sf.ehcache.distribution.RMICacheManagerPeerListenerFactory;

public class HorizonRMICacheManagerPeerListenerFactory extends RMICacheManagerPeerListenerFactory {

   /**
    * Converts the constructor's UnknownHostException into CacheException, keeping the original as
    * its cause.
    */
   @Override
   protected CacheManagerPeerListener doCreateCachePeerListener(String hostName, Integer port,
                                                                Integer remoteObjectPort,
                                                                CacheManager cacheManager,
                                                                Integer socketTimeoutMillis) {
      try {
         return new HorizonRMICacheManagerPeerListener(hostName, port, remoteObjectPort, cacheManager,
               socketTimeoutMillis);
      } catch (UnknownHostException e) {
         throw new CacheException("Unable to create HorizonRMICacheManagerPeerListener. Initial cause was "
               + e.getMessage(), e);
      }
   }
}
