package com.vmware.horizon.common.utils;

import com.vmware.horizon.common.context.TenantContext;
import com.vmware.horizon.common.utils.exceptions.PropertiesMisconfiguredException;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UriBuilderFactory {

    public static final String SERVLET_PATH = "/jersey/manager/api";

    private final TenantContext tenantContext;

    private final URI defaultServerURL;

    /** Represents the path of horizon web application.
     *
     *  Note examples:
     *
     *  /Horizon
     *  /horizon
     */
    private final String contextPath;
    private final String servletPath;

    public UriBuilderFactory(TenantContext tenantContext, URI defaultServerURL, String contextPath, String servletPath) {
        this.tenantContext = tenantContext;
        this.defaultServerURL = defaultServerURL;
        // Both paths get a leading slash, so "horizon" becomes "/horizon". An empty path fails on
        // charAt(0), and a null path fails with NullPointerException.
        this.contextPath = ensurePathSeparator(contextPath);
        this.servletPath = ensurePathSeparator(servletPath);
    }


    @Autowired
    public UriBuilderFactory(TenantContext tenantContext, HorizonPropertyHolder horizonPropertyHolder)
        throws PropertiesMisconfiguredException, URISyntaxException {
        // The gateway URL must convert to a URI; otherwise URISyntaxException stops bean creation.
        this(tenantContext, horizonPropertyHolder.buildGatewayUrl().toURI(),
                horizonPropertyHolder.getServiceContextPath(), SERVLET_PATH);
    }

    private UriBuilder aBuilder(String path) {
        // The server URL is resolved again on every builder, so each one reflects the tenant in
        // the context at call time.
        return new UriBuilder(getServerURL(), javax.ws.rs.core.UriBuilder.fromPath(path));
    }

    private String ensurePathSeparator(String path) {
        if (path.charAt(0) != '/') {
            path = '/' + path;
        }

        return path;
    }

    /**
     * Creates a URI builder from the context.
     *
     * @return a URI builder from the context.
     */
    public UriBuilder fromContext() {
        return aBuilder(contextPath);
    }

    /**
     * Create a URI builder from the servlet.
     *
     * @return  a URI builder from the servlet
     */
    public UriBuilder fromServlet() {
        // The servlet path goes after the context path, for example "/horizon" followed by
        // "/jersey/manager/api".
        return fromContext().path(servletPath);
    }

    /**
     * Gets the current server URL based on the Tenant Context.
     *
     * @return The server URL
     */
    public URI getServerURL() {

        // Apply the tenant from the context, if the context has a tenant.
        if (StringUtils.isNotBlank(tenantContext.getHostname())) {
            // A non-blank tenant hostname replaces the configured host. An empty or
            // whitespace-only hostname keeps defaultServerURL as is.
            return UriBuilder.fromUri(defaultServerURL).host(tenantContext.getHostname()).build();
        }

        // return the server url, original defined.
        return defaultServerURL;
    }

    public String getContextPath() {
        return contextPath;
    }

}
