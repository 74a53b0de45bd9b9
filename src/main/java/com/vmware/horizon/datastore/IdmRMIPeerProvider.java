package com.vmware.horizon.datastore;

import java.util.Collections;
import java.util.Set;

import net.sf.ehcache.distribution.RMICacheManagerPeerProvider;

/**
 * Base class for Horizon idm providers extensions.
 *
 * This class exposes the peerUrls registry.
 *
 */
public abstract class IdmRMIPeerProvider extends RMICacheManagerPeerProvider {

   /**
    * Get set of registered all rmiPeerUrls
    */
   public Set<String> getRegisteredPeers() {
      // A read-only live view: it reflects later registrations, but callers cannot change it.
      return Collections.unmodifiableSet(peerUrls.keySet());
   }

   /**
    * Deregisters the given peers.
    *
    */
   public abstract void deregisterPeers(Set<String> rmiPeerUrls);

}
