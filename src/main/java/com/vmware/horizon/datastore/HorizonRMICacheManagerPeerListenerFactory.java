package com.vmware.horizon.datastore;

import java.net.UnknownHostException;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.distribution.CacheManagerPeerListener;
import net.sf.ehcache.distribution.RMICacheManagerPeerListenerFactory;

public class HorizonRMICacheManagerPeerListenerFactory extends RMICacheManagerPeerListenerFactory {

   /**
    * Converts the constructor's UnknownHostException into CacheException, keeping the original as
    * its cause. Without a port in the properties (0), the port is the setting ehcache.rmi.port, else a free one.
    */
   @Override
   protected CacheManagerPeerListener doCreateCachePeerListener(String hostName, Integer port,
                                                                Integer remoteObjectPort,
                                                                CacheManager cacheManager,
                                                                Integer socketTimeoutMillis) {
      try {
         return new HorizonRMICacheManagerPeerListener(hostName, port != 0 ? port : Integer.getInteger("ehcache.rmi.port", 0),
               remoteObjectPort, cacheManager, socketTimeoutMillis);
      } catch (UnknownHostException e) {
         throw new CacheException("Unable to create HorizonRMICacheManagerPeerListener. Initial cause was "
               + e.getMessage(), e);
      }
   }
}
