package com.vmware.horizon.common.tenant.utils;

import com.google.common.annotations.VisibleForTesting;
import com.norrolio.saas.to.net.IPAddress;
import com.vmware.horizon.common.api.token.SuiteToken;
import com.vmware.horizon.common.context.TenantContext;
import com.vmware.horizon.common.context.TenantLocation;
import com.vmware.horizon.common.tenant.TenantAliasService;
import com.vmware.horizon.common.utils.SuiteTokenRequestUtils;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TenantRequestUtils {
    private static final Logger log = Logger.getLogger(TenantRequestUtils.class);

    public static final Pattern TENANT_RULE_REG_EXP_PATTERN =
            Pattern.compile("^/t/([^/]*)/?(.*)$");
    public static final Pattern TENANT_RULE_PATH_REG_EXP_PATTERN =
            Pattern.compile("^/[^/]+/t/([^/]*)/?.*$");

    public static final String TENANT_REQUEST_UTILS_HOSTNAME = "TenantRequestUtils.hostname";
    public static final String TENANT_REQUEST_UTILS_PORT = "TenantRequestUtils.port";
    public static final String TENANT_REQUEST_UTILS_TENANT_ID = "TenantRequestUtils.tenantId";
    public static final String TENANT_PATH_MARKER = "t/";
    public static final String CUSTOM_TENANT_ID_HEADER = "x-tenant-id";

    public static final String LEGACY_VRA_MASTER_TENANTNAME = "vsphere";
    public static final String LEGACY_VRA_MASTER_TENANTREALM = "local";
    public static final String LEGACY_VRA_DEFAULT_DOMAIN = "vsphere.local";

    @VisibleForTesting
    static final String CUSTOM_HOST_HEADER = "x-host";

    static final String URL_REWRITE_FILTER_TENANT_ID = "UrlRewriteFilter.tenantId";
    static final String TENANT_REQUEST_UTILS_TENANT_ID_COOKIE = "trutid";

    private static final String LOCALHOST = "localhost";

    private enum HostnameSource {
        HOST_HEADER,
        X_HOST_HEADER,
        SERVER_NAME,
    };

    private enum TenantIdSource {
        HOSTNAME,
        PATH,
        SESSION,
        ACCESS_TOKEN,
        COOKIE,
        X_TENANT_ID_HEADER,

    }

    @Autowired
    private SuiteTokenRequestUtils suiteTokenRequestUtils;

    @Autowired
    private TenantLocation tenantLocation;

    @Autowired(required = false)
    private TenantAliasService tenantAliasService;
    /**
     * Used to identify tenantId for services deployed at single tenant
     * but could require to be be accessible with the special prefixes not required for
     * multi tenant like multi tenant deployments.
     * These various prefixes (path, subdomain, etc) will be removed by special filters
     * that will not set the actual tenantId until later and simple change the request to look as if
     * all requests are coming in with no prefixes.
     * This means that the utility {@link TenantRequestUtils} will not be able to lookup the incoming request path prefix to
     * compute the tenantId.
     */
    @Autowired(required=false)
    private SingleTenantDeploymentIdResolver tenantDeploymentIdResolver;


    /**
     * Gets the hostname for the requested.
     * First looks for the hostname from the host header.
     * If not found looks for the the request server name.
     * If the hostname is localhost, then looks for the hostname from the x-host header.
     * @param request the http servlet request
     * @return the hostname.
     */
    @Nonnull
    public String getHostname(@Nonnull final HttpServletRequest request) {
        String hostname = (String) request.getAttribute(TENANT_REQUEST_UTILS_HOSTNAME);
        if (hostname != null) {
            return hostname;
        }

        hostname = trimPort(request.getHeader("Host"));
        HostnameSource hostnameSource = HostnameSource.HOST_HEADER;
        if (hostname == null) {
            hostname = request.getServerName();
            hostnameSource = HostnameSource.SERVER_NAME;
        }

        if (hostnameIsLocalhost(hostname)) {
            String xHost = request.getHeader(CUSTOM_HOST_HEADER);
            if (StringUtils.isNotBlank(xHost)) {
                hostname = xHost;
                hostnameSource = HostnameSource.X_HOST_HEADER;
            }
        }

        log.debug("Hostname: " + hostname +
            " from source " + hostnameSource.name());
        request.setAttribute(TENANT_REQUEST_UTILS_HOSTNAME, hostname);

        return hostname;
    }

    /**
     * Gets the port for the requested.
     * @param request the http servlet request
     * @return the Port.
     */
    public int getPort(@Nonnull final HttpServletRequest request) {
        Integer port = (Integer) request.getAttribute(TENANT_REQUEST_UTILS_PORT);
        if (port != null) {
            return port;
        }

        port = request.getServerPort();
        log.debug("Setting Port = " + port);
        request.setAttribute(TENANT_REQUEST_UTILS_PORT, port);
        return port;
    }

    /**
     * Gets the tenantId for the request. Looks at various fields of the
     * request to determine the tenantId. If not found returns null.
     * @param request the http servlet request
     * @return the tenantId. Returns null if not found.
     */
    @Nullable
    public String getTenantId(@Nonnull final HttpServletRequest request) {
        // first check if there is any installation with a single tenant. Return tenantId resolved because in this case
        // tenantId can not be retrieved with the checks below
        if (tenantDeploymentIdResolver != null) {
            TenantIdResolverResponse resolverResponse = tenantDeploymentIdResolver.getTenantId(request);
            if (resolverResponse.isResolved() && StringUtils.isNotBlank(resolverResponse.getTenantId())) {
                return resolverResponse.getTenantId();
            }
        }

        // Determine what the tenantId is for the request. Look at multiple
        // fields of the request in the following priority order.
        // 1: request attribute
        // 2: if the tenantId is in the request path, the path and then the tenantId cookie;
        //    otherwise the x-tenant-id header and then the hostname
        // 3: If the request belongs to a session, use the tenantId in the
        //    session.
        // 4: access token claims.
        String tenantId = (String) request.getAttribute(TENANT_REQUEST_UTILS_TENANT_ID);
        if (StringUtils.isBlank(tenantId)) {
            TenantIdSource tenantIdSource;

            if (tenantLocation.isTenantIdInRequestPath()) {
                // Use the tenantId taken from the request path by the URL rewrite filter,
                // falling back to the tenantId cookie.
                tenantId = (String) request.getAttribute(URL_REWRITE_FILTER_TENANT_ID);
                if (StringUtils.isBlank(tenantId)) {
                    tenantId = getTenantIdFromRequestCookie(request);
                    tenantIdSource = TenantIdSource.COOKIE;
                } else {
                    tenantIdSource = TenantIdSource.PATH;
                }
            } else {
                // Check the Tenant ID in Header
                if (StringUtils.isNotBlank(request.getHeader(CUSTOM_TENANT_ID_HEADER))){
                    tenantId = request.getHeader(CUSTOM_TENANT_ID_HEADER);
                    tenantIdSource = TenantIdSource.X_TENANT_ID_HEADER;
                } else {
                    // Get tenantId from the hostname
                    tenantId = getTenantIdFromHostname(request);
                    tenantIdSource = TenantIdSource.HOSTNAME;
                }
            }

            if (StringUtils.isBlank(tenantId)) {
                // If we still have no tenantId but the request belongs to
                // a session, use the tenantId in the session.
                tenantId = (String) (request.getSession().getAttribute(TENANT_REQUEST_UTILS_TENANT_ID));
                tenantIdSource = TenantIdSource.SESSION;
            }

            if (StringUtils.isBlank(tenantId)) {
                // If we still have no tenantId then look in the access token
                final SuiteToken suiteToken = suiteTokenRequestUtils.getSignedSuiteTokenFromRequest(request);
                tenantId = (suiteToken != null) ? suiteToken.getTenantId() : null;
                tenantIdSource = TenantIdSource.ACCESS_TOKEN;
            }

            if (StringUtils.isBlank(tenantId)) {
                tenantId = null;
                log.debug("No tenantId found for request.");
            } else {
                log.debug("tenantId: " + tenantId
                  + " from source " + tenantIdSource.name());
            }

            if (tenantAliasService != null) {
                tenantId = tenantAliasService.getTenantName(tenantId);
            }

            // Save tenantId for future reference
            request.setAttribute(TENANT_REQUEST_UTILS_TENANT_ID, tenantId);
        }
        return tenantId;
    }

    public String getSessionTenantId(HttpServletRequest request) {
        return (String) (request.getSession().getAttribute(TENANT_REQUEST_UTILS_TENANT_ID));
    }

    /**
     * This method is used to explicitly store a tenantId in the session
     * for the request.
     * @param request the http servlet request.
     * @param tenantId The tenantId to store in the session.
     */
    public void setSessionTenantId(HttpServletRequest request, String tenantId) {
        request.getSession().setAttribute(TENANT_REQUEST_UTILS_TENANT_ID, tenantId);
        // The session has a reference to the user's organization which is no longer valid because
        // we've changed to a new service context. So remove the organization ID from the session.
        request.getSession().removeAttribute("organizationId");
    }

    /**
     * This method is used to explicitly store a tenantId in the request cookie.
     * @param request the http servlet request.
     * @param response the http servlet response.
     * @param tenantId the tenantId to store in the cookie.
     */
    public void setTenantIdCookie(HttpServletRequest request, HttpServletResponse response, String tenantId) {
        // If the supplied tenantId is different than the one that's in the cookie then
        // update the cookie with the supplied tenantId.
        if (StringUtils.isNotBlank(tenantId)
                && !tenantId.equalsIgnoreCase(getTenantIdFromRequestCookie(request))) {

            Cookie cookie = new Cookie(TENANT_REQUEST_UTILS_TENANT_ID_COOKIE, tenantId);
            cookie.setSecure(request.isSecure());
            cookie.setHttpOnly(true);
            cookie.setPath("/");
            cookie.setMaxAge(-1);
            response.addCookie(cookie);
        }
    }

    /**
     * This method is used to explicitly remove the tenantId cookie.
     * @param request the http servlet request.
     * @param response the http servlet response.
     */
    public void removeTenantIdCookie(HttpServletRequest request, HttpServletResponse response) {
        Cookie cookie = new Cookie(TENANT_REQUEST_UTILS_TENANT_ID_COOKIE, "");
        cookie.setSecure(request.isSecure());
        cookie.setHttpOnly(true);
        cookie.setPath("/");
        cookie.setMaxAge(0);
        response.addCookie(cookie);
    }

    /***
     * Updates the tenantId cookie if there is a tenantId present
     * in the supplied TenantContext. This method should only be called
     * if the TenantContext could have been updated by the request
     * processing. If a tenantId is present in the tenantContext
     * and the current tenantId cookie doesn't match then the
     * tenantId cookie is updated. If a tenantId doesn't exist in
     * the tenantContext then any existing tenantId cookie is removed.
     * @param request
     * @param response
     * @param tenantContext An up-to-date TenantContext
     */
    public void updateTenantIdCookie(@Nonnull final HttpServletRequest request,
                                     @Nonnull final HttpServletResponse response,
                                     @Nonnull final TenantContext tenantContext) {
        if (tenantLocation.isTenantIdInRequestPath()) {
            if (StringUtils.isBlank(tenantContext.getTenantId())) {
                removeTenantIdCookie(request, response);
            } else {
                setTenantIdCookie(request, response, tenantContext.getTenantId());
            }
        }
    }

    /**
     * Indicates if we have a situation where the session has a tenantId stored
     * in it that does not match the tenantId of of the current request.
     * @return true if the requests tenantId doesn't match the tenantId stored in the session.
     */
    public boolean isSessionTenantDifferentThanRequestTenant(HttpServletRequest request) {
        String requestTenantId = getTenantId(request);
        String sessionTenantId = getSessionTenantId(request);

        return (
                requestTenantId != null
                && sessionTenantId != null
                && !requestTenantId.equalsIgnoreCase(sessionTenantId));
    }


    /**
     * Extracts tenantId from the hostname in the request from the servlet
     * @param request
     *  the http servlet request
     * @return   the tenantId, null if none could be extracted
     */
    String getTenantIdFromHostname(final HttpServletRequest request) {
        return getTenantIdFromHostname(getHostname(request));
    }

    boolean hostnameIsLocalhost(final String hostname) {
        return StringUtils.isNotBlank(hostname)
                && (LOCALHOST.equalsIgnoreCase(hostname) || hostname.startsWith(LOCALHOST + ":"));
    }

    /**
     * Extracts tenantId from the hostname in the request from the servlet.
     *
     * Example:
     *  input:   www.foobar.com
     *  output:  foobar
     *
     * @param hostname
     * @return tenant id.  Null if none could be find.
     */
    public String getTenantIdFromHostname(final String hostname) {
        String tenantId = null;

        // tenant extracted from hostname
        if (StringUtils.isNotBlank(hostname)) {
            boolean domainValid = true;
            if (IPAddress.isStringIpAddress(hostname)) {
                domainValid = false;
            } else {
                int firstDotPosition = hostname.indexOf('.');
                if (firstDotPosition <= 0) {
                    domainValid = false;
                }
            }

            if (domainValid) {
                StringTokenizer st = new StringTokenizer(hostname, ".");
                // the first label is the tenantId, unless it is www,
                // in which case the second label is used
                tenantId = st.nextToken();
                if (tenantId.equalsIgnoreCase("www")) {
                    tenantId = (st.hasMoreTokens()) ? st.nextToken() : null;
                }
                if (LEGACY_VRA_MASTER_TENANTNAME.equalsIgnoreCase(tenantId)) {
                    if (st.hasMoreTokens() && st.nextToken().equalsIgnoreCase(LEGACY_VRA_MASTER_TENANTREALM)) {
                        tenantId = LEGACY_VRA_DEFAULT_DOMAIN;
                    }
                }
            }
        }

        // ensure not empty tenant id
        return (StringUtils.isNotBlank(tenantId)) ? tenantId : null;
    }

    /**
     * Extracts the tenantId from a path following the pattern /{PREFIX}/t/{TENANTID}/...
     * Example:
     * input "/horizon/t/foobar/SAAS/horizon/...."
     * output "foobar"
     * @return the tenantId, null if not present
     */
    public static String getTenantIdFromPath(String path) {
        Matcher matcher =  TENANT_RULE_PATH_REG_EXP_PATTERN.matcher(path);
        return matcher.matches() ? matcher.group(1) : null;
    }

    /**
     * Gets the tenantId from the request cookie.  Returns null if the
     * cookie doesn't exist.
     * @param request the http servlet request
     * @return the tenantId from the cookie. Returns null if not found.
     */
    private String getTenantIdFromRequestCookie(@Nonnull final HttpServletRequest request) {
        String tenantId = null;
        Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if (TENANT_REQUEST_UTILS_TENANT_ID_COOKIE.equals(cookie.getName())) {
                    tenantId = cookie.getValue();
                    break;
                }
            }
        }
        return StringUtils.isNotBlank(tenantId) ? tenantId : null;
    }

    /**
     * Trim the port number from the host.
     * Example: Returns "idp.example" given "idp.example:444".
     *
     * @param host The host, possibly with a port
     * @return The host string without the port name.
     */
    private String trimPort(final String host) {
        return StringUtils.substringBefore(host, ":");
    }
}
