package com.vmware.horizon.directory.ldap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSearchRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;
import com.vmware.horizon.connector.admin.DomainKrbConfigService;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.Test;
import org.xbill.DNS.Cache;
import org.xbill.DNS.DClass;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.SimpleResolver;

/**
 * The site of this machine, as the working domain controller tells it in its LDAP ping
 * (netlogon) answer, brings the controllers of that site (SRV records of the local dnsmasq of
 * .ci/run) into the stored list; controllers are then ordered by their ping.
 */
class SiteAwareLookupTest {

    /** A NETLOGON_SAM_LOGON_RESPONSE_EX naming the DC's site and the client's site. */
    static byte[] netlogon(String dcSite, String clientSite) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x17); out.write(0);            // LOGON_SAM_LOGON_RESPONSE_EX, little endian
        out.write(0); out.write(0);               // Sbz
        out.write(0x3d); out.write(0x01); out.write(0); out.write(0); // flags
        out.write(new byte[16], 0, 16);           // domain GUID
        for (String name : new String[] {"corp.example.test", "corp.example.test", "dc9.corp.example.test", "CORP",
                "DC9", "", dcSite, clientSite, ""}) {
            for (String label : name.isEmpty() ? new String[0] : name.split("\\.")) {
                byte[] bytes = label.getBytes(StandardCharsets.UTF_8);
                out.write(bytes.length);
                out.write(bytes, 0, bytes.length);
            }
            out.write(0);
        }
        out.write(new byte[] {5, 0, 0, 0x20, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff}, 0, 8); // version, tokens
        return out.toByteArray();
    }

    @Test
    void addsTheControllersOfTheClientSiteFromTheLdapPing() throws Exception {
        SimpleResolver resolver = new SimpleResolver("127.0.0.1");
        resolver.setPort(Integer.getInteger("dns.test.port", 5353));
        resolver.setTimeout(2);
        Lookup.setDefaultResolver(resolver);
        Lookup.setDefaultCache(new Cache(), DClass.IN);
        assumeTrue(new SrvLookupService().getRecordsFromSrvLookup("corp.example.test", AuthType.simple) != null,
                "local dnsmasq with the test SRV records is not running (see .ci/run)");

        InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig("dc=corp,dc=example,dc=test");
        cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 0, null));
        // the DC answers the LDAP ping (a rootDSE search for DnsDomain and NtVer) with its netlogon structure
        cfg.addInMemoryOperationInterceptor(new InMemoryOperationInterceptor() {
            @Override
            public void processSearchRequest(InMemoryInterceptedSearchRequest request) {
                if (request.getRequest().getBaseDN().isEmpty() && request.getRequest().getFilter().toString().contains("DnsDomain")) {
                    try {
                        request.sendSearchEntry(new Entry("", new Attribute("netlogon", netlogon("Default-First-Site", "site1"))));
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        });
        InMemoryDirectoryServer dc = new InMemoryDirectoryServer(cfg);
        dc.startListening();
        Pair<String, Integer> working = Pair.of("127.0.0.1", dc.getListenPort());
        try {
            DomainKrbConfigService.getInstance().saveLookupEntries("corp.example.test", Collections.singletonList(working));
            LdapDirectoryConfig config = new LdapDirectoryConfig();
            config.setAuthType(AuthType.simple);
            boolean done = new DomainControllerWithSiteAwareLookupService()
                    .populateDomainKrbWithSiteAwareDomainControllers(config, "corp.example.test");
            assertEquals(true, done);
            // site1's controller is added; it does not answer here (no such host), so the working one stays first
            assertEquals(Arrays.asList(working, Pair.of("dc3.corp.example.test", 389)),
                    DomainKrbConfigService.getInstance().getLookupEntries("corp.example.test"));
        } finally {
            dc.shutDown(true);
            DomainKrbConfigService.getInstance().removeLookupEntries("corp.example.test");
        }
    }
}
