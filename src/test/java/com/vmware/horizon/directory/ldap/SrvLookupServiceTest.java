/*
 * Points dnsjava's default resolver, with a new empty cache, at the local DNS server and probes it
 * once before any test runs. If that probe returns null, the assumption stops the class and its
 * test is reported as skipped, not failed. The test then checks the host order for LDAP and
 * Kerberos SRV lookups, a site-specific lookup, the empty result for an unknown domain, and how
 * getHostsForQuery derives the domain and the ports from directory settings.
 */
package com.vmware.horizon.directory.ldap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.xbill.DNS.Cache;
import org.xbill.DNS.DClass;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.SimpleResolver;

/**
 * Domain controllers from SRV records served by the local dnsmasq of .ci/run
 * (127.0.0.1, port from dns.test.port, default 5353), ordered by priority and weight.
 */
class SrvLookupServiceTest {

    @BeforeAll
    static void pointDnsAtLocalServer() throws Exception {
        SimpleResolver resolver = new SimpleResolver("127.0.0.1");
        // The timeout is two seconds, so a missing server makes the probe give up quickly instead
        // of stalling the build.
        resolver.setPort(Integer.getInteger("dns.test.port", 5353));
        resolver.setTimeout(2);
        Lookup.setDefaultResolver(resolver);
        // A fresh cache drops answers cached by earlier tests in the same JVM, so each lookup
        // below goes to the configured server.
        Lookup.setDefaultCache(new Cache(), DClass.IN);
        Record[] probe = new SrvLookupService().getRecordsFromSrvLookup("corp.example.test", AuthType.simple);
        assumeTrue(probe != null, "local dnsmasq with the test SRV records is not running (see .ci/run)");
    }

    @Test
    void ordersDomainControllersBySrvPriorityThenWeight() throws Exception {
        SrvLookupService service = new SrvLookupService();
        List<String> ldap = service.querySRVForDomain("corp.example.test", AuthType.simple).stream()
                .map(DnsRecord::getHost).collect(Collectors.toList());
        // The lowest priority value comes first, and weight decides the order only between records
        // of equal priority.
        assertEquals(Arrays.asList("dc3.corp.example.test", "dc1.corp.example.test", "dc2.corp.example.test"), ldap);
        assertEquals("kdc1.corp.example.test",
                service.querySRVForDomain("corp.example.test", AuthType.GSSAPI).get(0).getHost());
        assertEquals("dc3.corp.example.test",
                service.querySRVForDomainWithSite("corp.example.test", AuthType.simple, "site1").get(0).getHost());
        // An unknown domain gives an empty list rather than null, so callers can iterate the
        // result without a check.
        assertTrue(service.querySRVForDomain("nowhere.example.test", AuthType.simple).isEmpty());

        // From the directory settings: the domain comes from the base DN, SRV ports are kept for
        // plain LDAP and dropped for SSL.
        LdapDirectoryConfig config = new LdapDirectoryConfig();
        config.setUseSRV(true);
        // Only the DC components make up the domain name, and the OU is ignored:
        // OU=People,DC=corp,DC=example,DC=test becomes corp.example.test.
        config.setBaseDN("OU=People,DC=corp,DC=example,DC=test");
        List<Pair<String, Integer>> hosts = service.getHostsForQuery(config);
        assertEquals("corp.example.test", config.getDomainName());
        assertEquals(Pair.of("dc3.corp.example.test", 389), hosts.get(0));
        config.setIsSsl(true);
        // With SSL turned on, the host stays the same but the port is null, so the SRV port of 389
        // is not used.
        assertEquals(Pair.of("dc3.corp.example.test", (Integer) null), service.getHostsForQuery(config).get(0));
    }
}
