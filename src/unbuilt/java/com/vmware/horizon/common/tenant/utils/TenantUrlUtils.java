package com.vmware.horizon.common.tenant.utils;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.horizon.common.context.TenantLocation;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TenantUrlUtils {

    public static final Integer NO_PORT = null;
    public static final String NO_PATH = null;
    private static final String SECURE_SCHEME = "https://";
    /**
     * Connector ("hc") URLs and paths always carry the tenant ID in the path, whatever
     * TenantLocation says.
     */
    private static final boolean CONNECTOR_TENANT_ID_IN_PATH = true;

    public static final String TENANT_PATH_MARKER = "t/";
    /**
     * group(1) is the tenant ID and group(2) is the rest of the path without its leading slash.
     */
    public static final Pattern TENANT_RULE_REG_EXP_PATTERN = Pattern.compile("^/t/([^/]*)/?(.*)$");

    @Autowired
    private TenantLocation tenantLocation;

    public TenantUrlUtils() {
    }

    public static String pathJoin(@Nonnull String first, String... more) {
        StringBuilder path = new StringBuilder(first);
        boolean prevRequiresSlash = first.endsWith("/");
        for (String child : more) {
            if (StringUtils.isNotBlank(child)) {
                boolean bothWithSlash = prevRequiresSlash
                        && child.startsWith("/");
                if (bothWithSlash) {
                    path.append(child.substring(1));
                }
                // ^ xor
                else if (prevRequiresSlash ^ child.startsWith("/")) {
                    path.append(child);
                }
                // else, both are withoutSlash
                else {
                    path.append("/").append(child);
                }
                // Only the last appended segment decides the next seam, so a skipped blank leaves
                // the state unchanged.
                prevRequiresSlash = child.endsWith("/");
            }
        }
        return path.toString();
    }

    /**
     * Joins a URL host name with a path
     *
     * @param first Usually the root URL e.g.
     *              https://tenant.example/
     * @param more  The relative path to append.
     * @return The concatenated URL e.g.
     * https://tenant.example/api/providers/github/orgs/oauth2/token
     */
    public URL pathJoinUrl(@Nonnull String first, String... more)
            throws MalformedURLException {
        return new URL(pathJoin(first, more));
    }

    /**
     * Joins the paths, then throws MalformedURLException
     * if the result is not a valid URL
     */
    public String pathJoinStrict(@Nonnull String first, String... more)
            throws MalformedURLException {
        return pathJoinUrl(first, more).toString();
    }

    public String buildUrlForTenant(@Nonnull String hostname,
            @Nonnull String service, @Nonnull String tenantId,
            @Nullable String path) {
        return buildUrlForTenant(hostname, NO_PORT, service, tenantId, path);
    }

    public String buildUrlForTenant(@Nonnull String hostname,
            @Nullable Integer port, @Nonnull String service,
            @Nonnull String tenantId, @Nullable String path) {

        // The "hc" service ignores the configured tenant location.
        boolean tenantIdInRequestPath = "hc".equals(service)
                ? CONNECTOR_TENANT_ID_IN_PATH
                : tenantLocation.isTenantIdInRequestPath();
        String hostnameAndPort = (port != null) ? (hostname + ":" + port)
                : hostname;
        String url = pathJoin(SECURE_SCHEME, hostnameAndPort, service);

        if (tenantIdInRequestPath) {
            // pathJoin skips a blank tenantId, which would leave the URL ending in "/t/".
            url = pathJoin(url, TENANT_PATH_MARKER, tenantId);
        }
        // When tenantId is not found in request path, leaves it out.

        if (StringUtils.isNotBlank(path)) {
            url = pathJoin(url, path);
        }

        return url;
    }

    /**
     * Updates context-relative path.
     *
     * @param currentPath
     *        context-relative path -- current path
     *
     * @param tenantId
     *        tenantId to insert into path if appropriate
     *
     * @return new context-relative path containing tenantId
     */
    public String buildContextRelativePath(String currentPath, String tenantId) {
        StringBuilder newContextPath = new StringBuilder(currentPath);
        if (!currentPath.startsWith("/")) {
            // The leading slash is ensured first so the tenant prefix joins cleanly. E.g. ("apps",
            // "acme") in path mode gives "/t/acme/apps". A null currentPath throws.
            newContextPath.insert(0, "/");
        }
        if (tenantLocation.isTenantIdInRequestPath()) {
            newContextPath.insert(0, "/" + TENANT_PATH_MARKER + tenantId);
        }
        // Otherwise tenantId is not found in request path

        return newContextPath.toString();
    }

    /**
     * Updates context-relative path.
     *
     * @param currentPath
     *        context-relative path -- current path
     *
     * @param tenantId
     *        tenantId to insert into path
     *
     * @return new context-relative path containing tenantId
     */
    public String buildContextRelativePathConnector(String currentPath,
            String tenantId) {
        StringBuilder newContextPath = new StringBuilder(currentPath);
        if (!currentPath.startsWith("/")) {
            newContextPath.insert(0, "/");
        }
        // Connector paths always carry the tenantId
        if (CONNECTOR_TENANT_ID_IN_PATH) {
            newContextPath.insert(0, "/" + TENANT_PATH_MARKER + tenantId);
        }
        return newContextPath.toString();
    }

    /**
     * Adds the tenantId to a context path if the tenant location requires it
     * (always for the "hc" context). The context prefix of the path is kept in
     * front, and the leading slash of the original path is retained or left out
     * as in the input.
     * @return The new path with tenantId inserted after the context, e.g.
     * /svc/t/tenantX/apps
     */
    public String addTenantIdToContextPath(@Nonnull String path,
            @Nonnull String context, @Nonnull String tenantId) {
        // E.g. ("/svc/apps", "svc", "acme") in path mode gives "/svc/t/acme/apps", and without the
        // leading slash it gives "svc/t/acme/apps".
        boolean orig_path_has_slash = path.startsWith("/");

        // Strip the context that is provided by the spring annotation
        // and build default context-relative path
        String contextRelativePath;
        if (context.equals("hc")) {
            contextRelativePath = buildContextRelativePathConnector(
                    path.replaceFirst("^[/]?" + context + "/", ""), tenantId);
        } else {
            contextRelativePath = buildContextRelativePath(
                    path.replaceFirst("^[/]?" + context + "/", ""), tenantId);
        }
        StringBuilder contextPath = new StringBuilder(contextRelativePath);

        // We also need to add the context back in before re-returning the value
        if (path.startsWith(context + "/") || path.startsWith("/" + context + "/")) {
            // contextRelativePath always starts with "/", so prepending the context restores
            // "context/..." with a single slash.
            contextPath.insert(0, context);
        }

        // Retain original forward slash if necessary
        if (orig_path_has_slash && contextPath.charAt(0) != '/') {
            contextPath.insert(0, "/");
        } else if (!orig_path_has_slash && contextPath.charAt(0) == '/') {
            contextPath.deleteCharAt(0);
        }
        return contextPath.toString();
    }

    // The hostname is in a format such as:
    // tenantId.identity.example
    // or
    // http(s)://tenantId.identity.example
    // or
    // http(s)://identity.example
    public String getTenantIdFromUrlHostname(String hostname) {
        // strip the protocol and keep the first hostname label
        return hostname.replaceAll("(?:https?://)?(.*?)\\..*", "$1");
    }

    /**
     * Gets the hostname with the tenantId as part of the hostname.
     * When tenantIdInRequestPath is true, the hostname is returned unchanged.
     * Otherwise the first label of the hostname is replaced by the tenantId.
     * Ex. if hostname is "myTenant2.identity.example" and tenanId is "myTenant"
     * we return the new String myTenant.identity.example
     *
     * @return hostname containing tenantId
     */
    public String getHostnameForTenant(String hostname, String tenantId) {

        // when tenantIdInRequestPath is false, tenantId is part of the hostname
        if (!tenantLocation.isTenantIdInRequestPath()) {

            // E.g. ("old.identity.example", "acme") gives "acme.identity.example". A hostname
            // without dots becomes just the tenantId.
            String[] hostNameSplit = hostname.split("\\.");
            StringBuffer stringBuffer = new StringBuffer(tenantId);

            // skip the first region and add the rest to the new string
            for (int i = 1; i < hostNameSplit.length; i++) {
                stringBuffer.append(".");
                stringBuffer.append(hostNameSplit[i]);
            }
            return stringBuffer.toString();
        }
        // tenantIdInRequestPath is true
        return hostname;
    }

    /**
     * Substitute the tenantId portion of a hostname with a given tenantId.
     *
     * @param hostname the hostname containing placeholder tenantId
     * @param tenantId the tenantId
     * @return hostname containing tenantId
     */
    @Nonnull
    public String substituteByTenantId(
            @Nonnull String hostname,
            @Nonnull String tenantId) {
        // Blank input comes back unchanged, including null.
        if (StringUtils.isBlank(hostname) || StringUtils.isBlank(tenantId)) {
            return hostname;
        }
        String[] hostWithDomain = hostname.split("\\.");

        // A hostname of only dots splits to an empty array, hence the length check. The match
        // ignores case, so "ACME.x" with tenant "acme" keeps its original case.
        if (hostWithDomain.length > 0 && !tenantId.equalsIgnoreCase(hostWithDomain[0])) {
            hostWithDomain[0] = tenantId;

            // Join all remaining strands with a fullstop, and return tenantized hostname
            return String.join(".", hostWithDomain);
        }

        return hostname;
    }

    public String stripTenantFromContextPath(String contextPath) {
        // E.g. "/t/acme/apps/1" gives "apps/1" with no leading slash, and "/t/acme" gives "".
        // Paths not starting with "/t/" come back unchanged.
        Matcher matcher = TENANT_RULE_REG_EXP_PATTERN.matcher(contextPath);
        if (matcher.matches()) {
            // contextPath starts with '/t/<tenant-name>/', strip it off:
            return matcher.group(2);
        }
        return contextPath;
    }

    @VisibleForTesting
    public void setTenantLocation(TenantLocation tenantLocation) {
        this.tenantLocation = tenantLocation;
    }

}
