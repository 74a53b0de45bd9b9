package com.vmware.horizon.directory.ldap.dc.failure.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.vmware.horizon.connector.admin.DomainKrbConfigService;
import com.vmware.horizon.directory.ldap.LdapDirectoryConfig;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.Test;

/**
 * D4: when a domain controller fails, the stored controllers of the domain are pinged and
 * reordered, the one that answers first; the controller that does not answer goes last.
 */
class DomainControllerReorderTest {

    @Test
    void movesTheControllerThatAnswersAheadOfTheOneThatDoesNot() throws Exception {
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
            DomainKrbConfigService.getInstance().saveLookupEntries("failover.example.test", Arrays.asList(dead, live));

            LdapDirectoryConfig config = new LdapDirectoryConfig();
            config.setBaseDN(base);
            new DomainControllerFailureHandlerToReorderDomainControllers().onFail(config, null);

            List<Pair<String, Integer>> stored = DomainKrbConfigService.getInstance().getLookupEntries("failover.example.test");
            assertEquals(Arrays.asList(live, dead), stored);
        } finally {
            dc.shutDown(true);
            DomainKrbConfigService.getInstance().removeLookupEntries("failover.example.test");
        }
    }
}
