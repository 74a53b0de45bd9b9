/*
 * Checks cache replication through the datastore's RMI peer provider and listener factories in two
 * ways. The first test builds two ehcache CacheManagers in one JVM, each with a listener on its
 * own free loopback port and a synchronously replicating cache named records, registers B's cache
 * URL on A's provider and checks that puts and removes on A appear on B. The second test runs one
 * launcher in this JVM and another through main in a child process, after inserting a
 * CacheConfiguration row for a unique cache; each side writes its own key until it reads the
 * other's, and the child's exit code reports whether it saw B's value.
 */
package com.vmware.horizon.datastore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static com.vmware.horizon.entity.cache.EntityCacheReconciliationTest.cloudSettings;
import static com.vmware.horizon.entity.cache.EntityCacheReconciliationTest.connectCloud;
import static com.vmware.horizon.entity.cache.EntityCacheReconciliationTest.launcher;

import com.vmware.horizon.cache.CacheService;
import com.vmware.horizon.cache.exception.ObjectNotFoundException;
import com.vmware.horizon.entity.cache.EntityCacheReconciliationTest;
import com.vmware.horizon.launcher.Launcher;

import java.io.IOException;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;
import net.sf.ehcache.config.FactoryConfiguration;
import net.sf.ehcache.distribution.RMICachePeer;
import net.sf.ehcache.distribution.RMICacheReplicatorFactory;

import org.junit.jupiter.api.Test;

/**
 * Two cache managers on loopback replicate puts and removes through the RMI peer provider and
 * listener factories of the datastore.
 */
class RmiCacheReplicationTest {

    /**
     * Binds port 0 for a free port and closes the socket at once, so the port is only known free
     * at that moment and another process could take it before the listener binds.
     */
    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static CacheManager node(String name, int port) throws IOException {
        // The listener gets the given registry port plus a separate free port for its remote
        // objects, both on loopback.
        Configuration configuration = new Configuration().name(name)
                .cacheManagerPeerProviderFactory(new FactoryConfiguration<>()
                        .className(HorizonRMIPeerProviderFactory.class.getName()))
                .cacheManagerPeerListenerFactory(new FactoryConfiguration<>()
                        .className(HorizonRMICacheManagerPeerListenerFactory.class.getName())
                        .properties("hostName=127.0.0.1,port=" + port + ",remoteObjectPort=" + freePort()
                                + ",socketTimeoutMillis=5000"));
        CacheManager manager = new CacheManager(configuration);
        // Holds at most 100 elements in memory; replicateAsynchronously=false makes replication
        // run in the calling thread, so put returns only after the peers were updated.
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
            // The provider is looked up under the RMI scheme name and cast to the interface that
            // exposes registerPeer.
            IdmRMIPeerProvider providerA = (IdmRMIPeerProvider) a.getCacheManagerPeerProvider("RMI");
            assertTrue(providerA instanceof HorizonRMIPeerProvider);
            // A peer URL is //host:port/cacheName, here B's listener port and its records cache.
            String peerUrl = "//127.0.0.1:" + portB + "/records";
            providerA.registerPeer(peerUrl);
            assertEquals(Collections.singleton(peerUrl), providerA.getRegisteredPeers());
            // the harmless mistake: a peer registered for a node that is down is skipped
            String downPeerUrl = "//127.0.0.1:" + freePort() + "/records";
            // Nothing listens on this port; the put below still reaches B, so the unreachable peer
            // does not stop replication to the live one.
            providerA.registerPeer(downPeerUrl);

            a.getCache("records").put(new Element("tenant-1", "record"));
            Element replicated = b.getCache("records").get("tenant-1");
            assertNotNull(replicated, "a synchronous put is on the peer when put returns");
            assertEquals("record", replicated.getObjectValue());

            a.getCache("records").remove("tenant-1");
            // The removal is replicated as well, so B no longer holds the key.
            assertEquals(null, b.getCache("records").get("tenant-1"));

            // Deregistering both URLs in one call leaves the provider with no peers.
            providerA.deregisterPeers(Set.of(peerUrl, downPeerUrl));
            assertTrue(providerA.getRegisteredPeers().isEmpty());
        } finally {
            // Both managers are shut down even when an assertion fails, freeing their listener
            // ports.
            a.shutdown();
            b.shutdown();
        }
    }

    /**
     * Turns the service's not-found exception into null so the polling loops can test for absence.
     */
    private static Object valueOrNull(CacheService cacheService, String cache, String key) {
        try {
            return cacheService.getObject(cache, key);
        } catch (ObjectNotFoundException e) {
            return null;
        }
    }

    private static void registerPeer(String url) {
        ((IdmRMIPeerProvider) CacheManager.getInstance().getCacheManagerPeerProvider("RMI")).registerPeer(url);
    }

    /** The other launcher (listener port: the setting ehcache.rmi.port): puts "a" for the peer until it reads its "b". */
    public static void main(String[] args) throws Exception {
        // args[0] is the cache name and args[1] the peer URL of the other launcher's cache, as
        // passed by startNode from the test.
        Launcher launcher = launcher("cloud-node-a");
        CacheService cacheService = launcher.getSpringContext("/SAAS").getBean("cacheService", CacheService.class);
        registerPeer(args[1]);
        // Re-puts "a" every half second for up to a minute, because a peer registered later is
        // picked up only at the provider's next refresh and earlier puts may not reach it.
        long end = System.currentTimeMillis() + 60_000;
        while (valueOrNull(cacheService, args[0], "b") == null && System.currentTimeMillis() < end) {
            cacheService.putObject(args[0], "a", "from A");
            Thread.sleep(500);
        }
        // Exits 0 only when the other side's value is exactly "from B"; a timeout or any other
        // value gives 1, which the parent test asserts on.
        System.exit("from B".equals(valueOrNull(cacheService, args[0], "b")) ? 0 : 1);
    }

    /**
     * Two launchers with cache.service.type=ehcache (this JVM and a child JVM), each with the listener and the
     * provider of ehcache.xml: a value put on one is read on the other and back, the peers registered through
     * the provider. A new peer reaches the provider's peer lists at its next refresh, so each side puts again.
     */
    @Test
    void aValuePutOnOneLauncherIsReadOnTheOtherAndBack() throws Exception {
        // A unique name per run keeps rows and cached values of earlier runs apart.
        String cache = "r4-" + System.nanoTime();
        Map<String, String> settings = new HashMap<>(cloudSettings("ehcache"));
        // The configuration row is inserted before the launcher starts, so its cache service can
        // find the cache; the columns after the id take fixed values.
        try (Connection c = connectCloud(); PreparedStatement st = c.prepareStatement(
                "INSERT INTO \"CacheConfiguration\" VALUES (?, 600, 100, 0, false, true, false)")) {
            st.setString(1, cache);
            st.executeUpdate();
        }
        // Keeps the previous settings so the finally block can put them back.
        Map<String, String> before = EntityCacheReconciliationTest.setSettings(settings);
        Launcher launcher = launcher("cloud-node-b");
        try {
            CacheService cacheService = launcher.getSpringContext("/SAAS").getBean("cacheService", CacheService.class);
            // B's peer URL is the URL base of the listener's first bound peer plus the cache name.
            String urlB = ((RMICachePeer) CacheManager.getInstance().getCachePeerListener("RMI").getBoundCachePeers()
                    .get(0)).getUrlBase() + "/" + cache;
            int portA = freePort();
            // The child launcher's listener takes this port, and the same port later builds A's
            // peer URL.
            settings.put("ehcache.rmi.port", String.valueOf(portA));
            Process nodeA = EntityCacheReconciliationTest.startNode(RmiCacheReplicationTest.class, settings, cache, urlB);
            long end = System.currentTimeMillis() + 120_000;
            // Waits up to two minutes for A's value, stopping early if the child dies; the same
            // deadline also bounds the next loop.
            while (valueOrNull(cacheService, cache, "a") == null && nodeA.isAlive() && System.currentTimeMillis() < end) {
                Thread.sleep(500);
            }
            assertEquals("from A", valueOrNull(cacheService, cache, "a"), "see target/*-node-a.log");
            // B registers A as a peer only after reading A's value, by which point A's launcher is
            // known to be running.
            registerPeer("//127.0.0.1:" + portA + "/" + cache);
            // Keeps putting "b" until the child exits or the deadline passes, for the same refresh
            // reason; each half-second wait gives the child time to finish.
            while (!nodeA.waitFor(500, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
                cacheService.putObject(cache, "b", "from B");
            }
            // Process.exitValue throws if the child is still running when the deadline ends the
            // loop.
            assertEquals(0, nodeA.exitValue(), "node A read no \"b\"");
        } finally {
            // Stops the launcher, restores the settings and deletes the inserted row even when an
            // assertion failed.
            launcher.stop();
            EntityCacheReconciliationTest.restoreSettings(before);
            try (Connection c = connectCloud();
                 PreparedStatement st = c.prepareStatement("DELETE FROM \"CacheConfiguration\" WHERE \"id\" = ?")) {
                st.setString(1, cache);
                st.executeUpdate();
            }
        }
    }
}
