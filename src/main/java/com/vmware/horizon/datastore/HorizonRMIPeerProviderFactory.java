/*
 * Ehcache factory for RMI peer providers that picks the implementation from the peerProviderClass
 * property. It returns AwsRMIPeerProvider when the value is exactly that string, and
 * HorizonRMIPeerProvider for null properties, a missing property or any other value. The provider
 * is returned without calling init(), which is what creates its maps and executor.
 */
package com.vmware.horizon.datastore;

import java.util.Properties;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.distribution.CacheManagerPeerProvider;
import net.sf.ehcache.distribution.RMICacheManagerPeerProviderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class to create RMI peer provider. 
 */
public class HorizonRMIPeerProviderFactory extends RMICacheManagerPeerProviderFactory {

   private static final Logger log = LoggerFactory.getLogger(HorizonRMIPeerProviderFactory.class);
   static final String RMI_PEER_PROVIDER_PROP = "peerProviderClass";
   static final String AWS_PEER_PROVIDER_CLASS = "AwsRMIPeerProvider";

   @Override
   public CacheManagerPeerProvider createCachePeerProvider(CacheManager cacheManager, Properties properties) throws CacheException {
      if (properties == null) {
         log.info("Using the HorizonRMIPeerProvider.");
         return new HorizonRMIPeerProvider();
      }
      String peerProviderClassProp = properties.getProperty(RMI_PEER_PROVIDER_PROP);
      // The match is case-sensitive, so a value of awsrmipeerprovider selects
      // HorizonRMIPeerProvider.
      if ((peerProviderClassProp != null) && (AWS_PEER_PROVIDER_CLASS.equals(peerProviderClassProp))) {
         log.info("Using the AwsRMIPeerProvider.");
         return new AwsRMIPeerProvider();
      }

      log.info("Using the HorizonRMIPeerProvider.");
      return new HorizonRMIPeerProvider();
   }
}
