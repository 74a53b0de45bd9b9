/*
 * Checks the tenant parts of request handling. TenantUrlUtils is built in a small Spring context
 * in two modes, with the tenant either in the URL path or as the first host label. TenantContext
 * holds a hostname for the current thread only, and UriBuilderFactory builds the server URL from
 * it. IPAddressRanges reads inclusive address ranges from JSON.
 */
package com.vmware.horizon.common.context;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolio.saas.to.net.IPAddress;
import com.norrolio.saas.to.net.IPAddressException;
import com.norrolio.saas.to.net.IPAddressRangeException;
import com.norrolio.saas.to.net.IPAddressRanges;
import com.vmware.horizon.common.tenant.utils.TenantUrlUtils;
import com.vmware.horizon.common.utils.UriBuilderFactory;

import java.net.URI;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;

/** Tenant context per thread, tenant URLs and paths, network ranges of a tenant. */
class TenantUrlsTest {

    /**
     * The placeholder configurer is registered as a singleton before the beans are registered and
     * refreshed, so their placeholders resolve against the single tenancy property.
     */
    private static AnnotationConfigApplicationContext context(boolean tenantInPath) {
        AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext();
        Properties props = new Properties();
        props.setProperty("components.tenancy.tenantIdInRequestPath", Boolean.toString(tenantInPath));
        PropertySourcesPlaceholderConfigurer placeholders = new PropertySourcesPlaceholderConfigurer();
        placeholders.setProperties(props);
        ctx.getBeanFactory().registerSingleton("placeholders", placeholders);
        ctx.register(TenantContext.class, TenantLocation.class, TenantUrlUtils.class);
        ctx.refresh();
        return ctx;
    }

    @Test
    void urlsCarryTheTenantInThePathOrInTheHost() {
        try (AnnotationConfigApplicationContext ctx = context(true)) {
            TenantUrlUtils urls = ctx.getBean(TenantUrlUtils.class);
            // In path mode, "/t/acme" goes right after the context path and the given port is
            // kept.
            assertEquals("https://idm.example.com:8443/SAAS/t/acme/API/1", urls.buildUrlForTenant("idm.example.com", 8443, "SAAS", "acme", "/API/1"));
            assertEquals("/SAAS/t/acme/API/x", urls.addTenantIdToContextPath("/SAAS/API/x", "SAAS", "acme"));
            // Stripping removes "/t/<tenant>/" including the slash that follows it, so "bar" has
            // no leading slash.
            assertEquals("bar", urls.stripTenantFromContextPath("/t/foo/bar"));
            assertEquals("idm.example.com", urls.getHostnameForTenant("idm.example.com", "acme"));
        }
        try (AnnotationConfigApplicationContext ctx = context(false)) {
            TenantUrlUtils urls = ctx.getBean(TenantUrlUtils.class);
            // A null path gives the bare base URL with no tenant segment.
            assertEquals("https://idm.example.com/SAAS", urls.buildUrlForTenant("idm.example.com", "SAAS", "acme", null));
            assertEquals("https://idm.example.com/hc/t/acme/x", urls.buildUrlForTenant("idm.example.com", "hc", "acme", "x"), "the connector always has it in the path");
            // In host mode, the tenant replaces the first host label: idm.example.com becomes
            // acme.example.com.
            assertEquals("acme.example.com", urls.getHostnameForTenant("idm.example.com", "acme"));
            // The tenant is read back as the first label of the URL's host.
            assertEquals("acme", urls.getTenantIdFromUrlHostname("https://acme.example.com/SAAS"));
        }
    }

    @Test
    void tenantContextIsPerThreadAndDrivesTheServerUrl() throws Exception {
        TenantContext tenant = new TenantContext();
        UriBuilderFactory uris = new UriBuilderFactory(tenant, new URI("https://idm.example.com:8443"), "SAAS", "/jersey/manager/api");
        // setHostname is static and applies to the calling thread only.
        TenantContext.setHostname("acme.example.com");
        try {
            // Only the host is replaced; the scheme and port 8443 stay from the base URI.
            assertEquals(new URI("https://acme.example.com:8443"), uris.getServerURL());
            assertNull(CompletableFuture.supplyAsync(tenant::getHostname).get(), "other threads do not see it");
            // The context path "SAAS" is given a leading slash.
            assertEquals("/SAAS", uris.getContextPath());
        } finally {
            // Clearing in finally keeps the hostname from leaking into later work on the same
            // thread. Afterwards the factory falls back to the base host.
            TenantContext.clear();
        }
        assertEquals(new URI("https://idm.example.com:8443"), uris.getServerURL());
    }

    @Test
    void networkRangesOfATenant() throws Exception {
        // Each pair is an inclusive start and end, so a single address is written as start equal
        // to end. The second argument names the JSON field that holds the list.
        IPAddressRanges ranges = new IPAddressRanges("{\"ranges\":[[\"10.0.0.0\",\"10.0.0.255\"],[\"192.168.1.5\",\"192.168.1.5\"],[\"127.0.0.1\",\"127.0.0.1\"]]}", "ranges");
        assertTrue(ranges.isInRange("10.0.0.77"));
        assertTrue(ranges.isInRange("localhost"), "the loopback by name");
        assertFalse(ranges.isInRange("192.168.1.6"));
        // The long holds the four octets from high to low: 192·2^24 + 168·2^16 + 1·2^8 + 5 =
        // 3232235781.
        assertEquals("192.168.1.5", new IPAddress(3232235781L).toString());
        // An octet above 255 is refused.
        assertThrows(IPAddressException.class, () -> new IPAddress("10.0.0.256"));
        // A range whose start lies above its end is refused.
        assertThrows(IPAddressRangeException.class, () -> new IPAddressRanges("{\"r\":[[\"10.0.0.9\",\"10.0.0.1\"]]}", "r"));
    }
}
