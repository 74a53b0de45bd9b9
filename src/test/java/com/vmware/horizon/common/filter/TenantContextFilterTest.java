/*
 * Each test builds a fresh Spring context around the tenant filter, with path tenancy switched on
 * or off, and sends mock requests through it. A recording chain captures what TenantContext holds
 * while the request is inside the chain. It reads the tenant through new TenantContext instances
 * each time, so the values must be shared state rather than fields of one instance. The first test
 * covers where the tenant id comes from and how sessions are handled. The second covers the tenant
 * cookie the filter writes and removes.
 */
package com.vmware.horizon.common.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.vmware.horizon.common.context.TenantContext;
import com.vmware.horizon.common.context.TenantLocation;
import com.vmware.horizon.common.tenant.utils.TenantRequestUtils;
import com.vmware.horizon.common.utils.SuiteTokenRequestUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.MapPropertySource;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** The tenant of each request, set by the "TenantContextFilter" bean. */
class TenantContextFilterTest {

    /**
     * The property source is added first so that its flag outranks any other source when the beans
     * read it. The bean is looked up by the name "TenantContextFilter", so the filter class must
     * register under exactly that name.
     */
    private static Filter filter(boolean tenantIdInPath) {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("test",
                Map.of("components.tenancy.tenantIdInRequestPath", String.valueOf(tenantIdInPath))));
        context.register(TenantLocation.class, TenantContext.class, SuiteTokenRequestUtils.class,
                TenantRequestUtils.class, TenantContextFilter.class);
        context.refresh();
        return context.getBean("TenantContextFilter", Filter.class);
    }

    @Test
    void tenantFromHostnameHeaderOrSessionAndMismatchedSessionDropped() throws Exception {
        Filter filter = filter(false);
        List<String> seen = new ArrayList<>();
        // Records "tenant@hostname:port" as seen inside the chain. A null tenant is rendered as
        // the text "null" by string concatenation.
        FilterChain chain = (req, res) -> seen.add(new TenantContext().getTenantId() + "@"
                + new TenantContext().getHostname() + ":" + new TenantContext().getPort());

        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/SAAS/x");
        request.addHeader("Host", "www.acme.example.com:8443");
        request.setServerPort(8443);
        HttpSession old = request.getSession();
        // Binds the session to a different tenant under the filter's session key, so the filter
        // sees a mismatch.
        old.setAttribute("TenantRequestUtils.tenantId", "other");
        filter.doFilter(request, new MockHttpServletResponse(), chain);
        // The old session must be replaced, and the new one must record acme under the same key.
        assertNotSame(old, request.getSession(), "a session of another tenant is invalidated");
        assertEquals("acme", request.getSession().getAttribute("TenantRequestUtils.tenantId"));
        // Outside the chain the tenant must be null again; otherwise the next request on this
        // thread would inherit acme.
        assertNull(new TenantContext().getTenantId(), "cleared after the request");

        // With Host localhost, the x-host header names the host: beta.example.com gives tenant
        // beta. Port 80 is the mock request's default server port.
        MockHttpServletRequest local = new MockHttpServletRequest();
        local.addHeader("Host", "localhost");
        local.addHeader("x-host", "beta.example.com");
        filter.doFilter(local, new MockHttpServletResponse(), chain);
        // An x-tenant-id header sets the tenant to delta, while the hostname stays
        // gamma.example.com from Host.
        MockHttpServletRequest header = new MockHttpServletRequest();
        header.addHeader("Host", "gamma.example.com");
        header.addHeader("x-tenant-id", "delta");
        filter.doFilter(header, new MockHttpServletResponse(), chain);
        // An IP address yields no tenant from the name, so the session value "fromsession" is
        // used.
        MockHttpServletRequest ip = new MockHttpServletRequest();
        ip.addHeader("Host", "127.0.0.1");
        ip.getSession().setAttribute("TenantRequestUtils.tenantId", "fromsession");
        filter.doFilter(ip, new MockHttpServletResponse(), chain);
        // With no name, header or session value, the tenant stays null.
        MockHttpServletRequest none = new MockHttpServletRequest();
        none.addHeader("Host", "127.0.0.1");
        filter.doFilter(none, new MockHttpServletResponse(), chain);

        // One list collects all five requests in order, so each entry shows which source won for
        // that request.
        assertEquals(List.of("acme@www.acme.example.com:8443", "beta@beta.example.com:80",
                "delta@gamma.example.com:80", "fromsession@127.0.0.1:80", "null@127.0.0.1:80"), seen);
    }

    @Test
    void tenantInPathSetsCookieAndAChangeInTheChainRemovesIt() throws Exception {
        Filter filter = filter(true);
        MockHttpServletRequest request = new MockHttpServletRequest();
        // With path tenancy on, the tenant arrives as this request attribute.
        request.setAttribute("UrlRewriteFilter.tenantId", "acme");
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The chain clears the tenant through the static setter, imitating a change made
        // downstream.
        filter.doFilter(request, response, (req, res) -> TenantContext.setTenantId(null));
        Cookie[] cookies = response.getCookies();
        // Two cookies are expected: one set to acme before the chain runs, and one with max-age 0
        // that deletes it afterwards.
        assertEquals(2, cookies.length);
        assertEquals("acme", cookies[0].getValue());
        assertEquals(0, cookies[1].getMaxAge(), "removed when the chain drops the tenant");

        MockHttpServletRequest next = new MockHttpServletRequest();
        // A later request carries the tenant only in the "trutid" cookie, with no attribute set.
        next.setCookies(new Cookie("trutid", "acme"));
        List<String> seen = new ArrayList<>();
        MockHttpServletResponse nextResponse = new MockHttpServletResponse();
        filter.doFilter(next, nextResponse, (req, res) -> seen.add(new TenantContext().getTenantId()));
        assertEquals(List.of("acme"), seen);
        assertEquals(0, nextResponse.getCookies().length, "the cookie already names the tenant");
    }
}
