package com.vmware.horizon.common.utils;

import com.vmware.horizon.common.context.TenantContext;
import com.vmware.horizon.common.utils.exceptions.PropertiesMisconfiguredException;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class UriBuilderFactory {
   /**
    * This is field-injected after construction and defaults to false. Instances made with the
    * four-argument constructor outside Spring keep false.
    */
   @Value("${gateway.hostname.ignore:false}")
   private boolean ignoreGatewayHost;

   public static final String SERVLET_PATH = "/jersey/manager/api";

   private final TenantContext tenantContext;
   private final URI defaultServerURL;
   private final String contextPath;
   private final String servletPath;

   /**
    * Both paths get a leading slash, so "ctx" is stored as "/ctx".
    */
   public UriBuilderFactory(TenantContext tenantContext, URI defaultServerURL, String contextPath, String servlet) {
      this.tenantContext = tenantContext;
      this.defaultServerURL = defaultServerURL;
      this.contextPath = ensurePathSeparator(contextPath);
      this.servletPath = ensurePathSeparator(servlet);
   }

   @Autowired
   public UriBuilderFactory(TenantContext tenantContext, HorizonPropertyHolder horizonPropertyHolder)
         throws PropertiesMisconfiguredException, URISyntaxException {
      this(tenantContext, horizonPropertyHolder.buildGatewayUrl().toURI(),
         horizonPropertyHolder.getServiceContextPath(),
         SERVLET_PATH);
   }

   /**
    * The server URL is resolved on every call, so each builder reflects the tenant host current at
    * creation time.
    */
   private UriBuilder newUriBuilder(String path) {
      return new UriBuilder(getServerURL(), javax.ws.rs.core.UriBuilder.fromPath(path));
   }

   /**
    * Precondition: path is non-null and non-empty, otherwise charAt(0) throws.
    */
   private String ensurePathSeparator(String path) {
      if (path.charAt(0) != '/') {
         path = "/" + path;
      }
      return path;
   }

   /**
    * Get tenant specific UriBuilder for server URL followed by the context path.
    */
   public UriBuilder fromContext() {
      return newUriBuilder(contextPath);
   }

   /**
    * Get tenant specific UriBuilder for server URL followed by the context and servlet path.
    *
    * @return resource URI builder
    */
   public UriBuilder fromServlet() {
      // Context path first, then servlet path, e.g. "/ctx" then "/jersey/manager/api" gives
      // "/ctx/jersey/manager/api".
      return fromContext().path(servletPath);
   }

   /**
    * Get tenant specific Server URL; the tenant host name replaces the default host when
    * the gateway host is ignored.
    */
   public URI getServerURL() {
      // Only the host is replaced. Scheme, port and path of the default URL are kept. A blank
      // tenant host falls back to the default URL.
      if (Boolean.TRUE.equals(ignoreGatewayHost) && StringUtils.isNotBlank(tenantContext.getHostname())) {
         return UriBuilder.fromUri(defaultServerURL).host(tenantContext.getHostname()).build();
      }
      return defaultServerURL;
   }

   public String getContextPath() {
      return contextPath;
   }
}
