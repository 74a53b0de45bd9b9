package com.vmware.horizon.datastore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Set;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;
import net.sf.ehcache.config.FactoryConfiguration;
import net.sf.ehcache.distribution.RMICacheReplicatorFactory;

import org.junit.jupiter.api.Test;

/**
 * Two cache managers on loopback replicate puts and removes through the RMI peer provider and
 * listener factories of the datastore.
 */
class RmiCacheReplicationTest {

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static CacheManager node(String name, int port) throws IOException {
        Configuration configuration = new Configuration().name(name)
                .cacheManagerPeerProviderFactory(new FactoryConfiguration<>()
                        .className(HorizonRMIPeerProviderFactory.class.getName()))
                .cacheManagerPeerListenerFactory(new FactoryConfiguration<>()
                        .className(HorizonRMICacheManagerPeerListenerFactory.class.getName())
                        .properties("hostName=127.0.0.1,port=" + port + ",remoteObjectPort=" + freePort()
                                + ",socketTimeoutMillis=5000"));
        CacheManager manager = new CacheManager(configuration);
        CacheConfiguration cacheConfiguration = new CacheConfiguration("records", 100);
        cacheConfiguration.addCacheEventListenerFactory(new CacheConfiguration.CacheEventListenerFactoryConfiguration()
                .className(RMICacheReplicatorFactory.class.getName())
                .properties("replicateAsynchronously=false"));
        manager.addCache(new Cache(cacheConfiguration));
        return manager;
    }

    @Test
    void putsAndRemovesReachTheRegisteredPeer() throws Exception {
        int portA = freePort();
        int portB = freePort();
        CacheManager a = node("nodeA", portA);
        CacheManager b = node("nodeB", portB);
        try {
            IdmRMIPeerProvider providerA = (IdmRMIPeerProvider) a.getCacheManagerPeerProvider("RMI");
            assertTrue(providerA instanceof HorizonRMIPeerProvider);
            String peerUrl = "//127.0.0.1:" + portB + "/records";
            providerA.registerPeer(peerUrl);
            assertEquals(Collections.singleton(peerUrl), providerA.getRegisteredPeers());
            // the harmless mistake: a peer registered for a node that is down is skipped
            String downPeerUrl = "//127.0.0.1:" + freePort() + "/records";
            providerA.registerPeer(downPeerUrl);

            a.getCache("records").put(new Element("tenant-1", "record"));
            Element replicated = b.getCache("records").get("tenant-1");
            assertNotNull(replicated, "a synchronous put is on the peer when put returns");
            assertEquals("record", replicated.getObjectValue());

            a.getCache("records").remove("tenant-1");
            assertEquals(null, b.getCache("records").get("tenant-1"));

            providerA.deregisterPeers(Set.of(peerUrl, downPeerUrl));
            assertTrue(providerA.getRegisteredPeers().isEmpty());
        } finally {
            a.shutdown();
            b.shutdown();
        }
    }
}
