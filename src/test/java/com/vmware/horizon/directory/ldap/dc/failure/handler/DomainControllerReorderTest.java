package com.vmware.horizon.directory.ldap.dc.failure.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.vmware.horizon.connector.admin.DomainKrbConfigService;
import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.connector.model.Directory;
import com.vmware.horizon.connector.model.DirectoryCrossRef;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.directory.ldap.schedule.DCOptimizationSchedulingTaskFromDomainKrb;
import com.vmware.horizon.feature.controller.ConnectorFeatureFlagContainer;
import com.vmware.horizon.feature.controller.FeatureFlagCodes;
import com.vmware.horizon.launcher.Launcher;
import com.vmware.horizon.directory.ldap.LdapDirectoryConfig;

import java.net.InetAddress;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * When a domain controller fails, and when the scheduled task of the /hc beans runs, the stored
 * controllers of the domain are pinged and reordered, the one that answers first; the controller that
 * does not answer goes last.
 */
class DomainControllerReorderTest {

    @Test
    void movesTheControllerThatAnswersAheadOfTheOneThatDoesNot() throws Exception {
        // Each test uses its own base DN and domain, so their entries cannot collide in the shared
        // singleton.
        String base = "dc=failover,dc=example,dc=test";
        InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig(base);
        cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 0, null));
        InMemoryDirectoryServer dc = new InMemoryDirectoryServer(cfg);
        dc.startListening();
        try {
            int port = dc.getListenPort();
            // the mistake: the first stored controller is one where nothing listens (another loopback address)
            Pair<String, Integer> dead = Pair.of("127.0.0.2", port);
            Pair<String, Integer> live = Pair.of("127.0.0.1", port);
            // The order is stored as dead and then live, the reverse of what the assertion
            // expects.
            DomainKrbConfigService.getInstance().saveLookupEntries("failover.example.test", Arrays.asList(dead, live));

            LdapDirectoryConfig config = new LdapDirectoryConfig();
            // Only the base DN is set, and the list that gets reordered is the one stored under
            // failover.example.test, which is the domain read from this DN.
            config.setBaseDN(base);
            new DomainControllerFailureHandlerToReorderDomainControllers().onFail(config, null);

            List<Pair<String, Integer>> stored = DomainKrbConfigService.getInstance().getLookupEntries("failover.example.test");
            // Both entries are still there; the controller that did not answer is moved to the end
            // rather than removed.
            assertEquals(Arrays.asList(live, dead), stored);
        } finally {
            dc.shutDown(true);
            DomainKrbConfigService.getInstance().removeLookupEntries("failover.example.test");
        }
    }

    @Test
    void theScheduledTaskReordersTheStoredControllersOfEachSrvDirectory(@TempDir Path state) throws Exception {
        String base = "dc=scheduled,dc=example,dc=test";
        InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig(base);
        cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 0, null));
        InMemoryDirectoryServer dc = new InMemoryDirectoryServer(cfg);
        dc.startListening();
        // System.setProperty returns the previous value, or null if there was none, and the
        // finally block uses it to put things back; the trailing slash is part of the value that
        // is set.
        String stateDirectory = System.setProperty("connector.state.directory", state.toString() + "/");
        ConnectorFeatureFlagContainer flags = ConnectorFeatureFlagContainer.INSTANCE;
        boolean optimized = flags.valueAsBoolean(FeatureFlagCodes.OPTIMIZE_KDC);
        // The task is exercised with the flag on; the previous value saved on the line above is
        // put back in the finally block.
        flags.setFeatureFlagValueTo(FeatureFlagCodes.OPTIMIZE_KDC, "true");
        try (AnnotationConfigApplicationContext hc = new AnnotationConfigApplicationContext()) {
            // The classes named in the launcher's /hc list are loaded by name, so a missing class
            // fails the test here with ClassNotFoundException.
            for (String name : Launcher.CONTEXTS.get("/hc")) {
                hc.register(Class.forName(name));
            }
            hc.refresh();
            Pair<String, Integer> dead = Pair.of("127.0.0.2", dc.getListenPort());
            Pair<String, Integer> live = Pair.of("127.0.0.1", dc.getListenPort());
            DomainKrbConfigService.getInstance().saveLookupEntries("scheduled.example.test", Arrays.asList(dead, live));
            // The directory comes from the state of tenant acme, connector c1, and is given SRV
            // use, a bind DN and one cross-ref whose domain matches the stored entries.
            Directory directory = hc.getBean(StateService.class).getState(new TenantStateId("acme", "c1"), true).getDirectory();
            directory.setUseSRV(true);
            directory.setBindDN("cn=admin," + base);
            directory.setCrossRefs(new HashSet<>(Collections.singleton(
                    new DirectoryCrossRef("scheduled.example.test", base, null, null, base, "SCHEDULED"))));

            // run() is called directly on the calling thread, so its result can be checked on the
            // next line.
            hc.getBean(DCOptimizationSchedulingTaskFromDomainKrb.class).run();
            assertEquals(Arrays.asList(live, dead), DomainKrbConfigService.getInstance().getLookupEntries("scheduled.example.test"));
        } finally {
            flags.setFeatureFlagValueTo(FeatureFlagCodes.OPTIMIZE_KDC, String.valueOf(optimized));
            // If the property was unset before the test, it is cleared rather than set to the
            // string null.
            if (stateDirectory == null) {
                System.clearProperty("connector.state.directory");
            } else {
                System.setProperty("connector.state.directory", stateDirectory);
            }
            dc.shutDown(true);
            // The entries are removed after the server is shut down, whether or not the assertion
            // passed.
            DomainKrbConfigService.getInstance().removeLookupEntries("scheduled.example.test");
        }
    }
}
