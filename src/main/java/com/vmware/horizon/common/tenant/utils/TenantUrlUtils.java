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

/**
 * Utils to build appropriately formed url for a given tenant, abstracts dealing with tenant in path.
 * <p>
 * NOTE: in this class we will generally make a distinction between connector paths and tenant path.
 * Here's an example to clear up any confusion:<br>
 * [contextPath] = /Identity/Manager OR IDS/Connector<br>
 * [optional tenant] = t/vsphere.local<br>
 * [relative path] = password/forgot<br>
 * Tenant+relative path = t/vsphere.local/password/forgot<br>
 *
 */
@Component
public class TenantUrlUtils
{
   /**
    * Named nulls that callers pass to mean "no port" or "no path".
    */
   public static final Integer NO_PORT = null;
   public static final String NO_PATH = null;
   private static final String SECURE_SCHEME = "https://";
   /**
    * The "hc" context always puts the tenant in the path, whatever TenantLocation says.
    */
   private static final boolean CONNECTOR_TENANT_ID_IN_PATH = true;
   public static final String TENANT_PATH_MARKER =  "t/";

   /**
    * Input must start with "/t/". Group 1 is the tenant id and may be empty. Group 2 is the rest
    * without its leading slash, and is empty for "/t/foo" or "/t/foo/".
    */
   public static final Pattern TENANT_RULE_REG_EXP_PATTERN = Pattern.compile("^/t/([^/]*)/?(.*)$");
   public static final String VRA_DEFAULT_TENANT_SERVER_URL = "vsphere.local";

   @Autowired
   private TenantLocation tenantLocation;

   /**
    * Join any number of components with the path separator (naturally understanding how
    * the path is already terminated or initiated in each case)
    */
   public static String pathJoin(@Nonnull String base,
                                 String... pathComponents)
   {
      StringBuilder sb = new StringBuilder( base );
      boolean previousSegmentTerminated = base.endsWith("/");
      for( String segment : pathComponents )
      {
         if( StringUtils.isNotBlank(segment) )
         {
            boolean startingSep = segment.startsWith("/");

            if( previousSegmentTerminated && startingSep )
            {
               // Only one leading '/' is dropped, so a segment starting with "//" still leaves a
               // double slash.
               sb.append( segment.substring(1) );
            }
            else if( previousSegmentTerminated ^ startingSep )
            {
               sb.append( segment );
            }
            else
            {
               sb.append("/").append( segment );
            }

            // Tracked from the raw segment, so a trailing '/' on one segment absorbs the leading
            // '/' of the next.
            previousSegmentTerminated = segment.endsWith("/");

         }
      }
      return sb.toString();
   }

   /* return the hostname for a tenant: tenantUrl replaces the first label of baseHostname,
    * or the first two labels when baseHostname starts with vsphere.local
    *   e.g. machine.domain.com -> tenant.domain.com
    *   e.g. vsphere.local.domain.com -> tenant.domain.com
    */
   public static String handleHostnameToAccommodateVRADefaultTenantUrls(String baseHostname, String tenantUrl) {
      String host = baseHostname;

      // Case-insensitive match. Example: vsphere.local.domain.com with tenant acme gives
      // acme.domain.com.
      if (startsWithIgnoreCase(baseHostname, VRA_DEFAULT_TENANT_SERVER_URL)) {
          // Requires at least three labels. Without a further '.', the substring below fails with
          // StringIndexOutOfBoundsException.
          String tempString = baseHostname.substring(baseHostname.indexOf(".") + 1);
          baseHostname = tempString.substring(tempString.indexOf("."));
      } else {
          // baseHostname must contain a '.', or indexOf returns -1 and substring throws.
          baseHostname = baseHostname.substring(baseHostname.indexOf("."));
      }
      host = tenantUrl + baseHostname;

      return host;
   }

   /* case-insensitive string matching */
   public static boolean startsWithIgnoreCase(String str, String prefix) {
      // Two nulls count as a match; one null alone does not.
      if (str == null || prefix == null) {
         return (str == null && prefix == null);
      }
      if (prefix.length() > str.length()) {
         return false;
      }
      return str.regionMatches(true, 0, prefix, 0, prefix.length());
   }

   /**
    * This is the same as {@link #pathJoin(String, String...)} except that it will result in a {@link URL} rather than a simple String.
    * <p>
    * If given a complete URL, will result in a new URL, otherwise it expects the first component to be the host and protocol.
    *
    * @see #pathJoin(String, String...)
    */
   public URL pathJoinUrl(@Nonnull String base, String... pathComponents) throws MalformedURLException
   {
      // The joined string must start with a protocol, or MalformedURLException is thrown.
      return new URL( pathJoin( base, pathComponents ));
   }

   public String pathJoinStrict(@Nonnull String base, String... pathComponents) throws MalformedURLException
   {
      // Same text as pathJoin, but first validated by parsing it as a URL.
      return pathJoinUrl( base, pathComponents ).toString();
   }

   /**
    * Build url of the format https://[hostname]:[port]/[context]/t/[tenant]/[path] for requested tenant.
    *
    * @param hostname hostname of the url.
    * @param context Context to build url for.
    * @param tenant Tenant for which url is built.
    * @param path sub path for url. Can be null;
    * @return Built url as string.
    */
   public String buildUrlForTenant(@Nonnull String hostname,
                                    @Nonnull String context,
                                    @Nonnull String tenant,
                                    @Nullable String path)
   {
      return buildUrlForTenant(hostname, NO_PORT, context, tenant, path);
   }

   /** @see #buildUrlForTenant(String, String, String, String) */
   public String buildUrlForTenant(@Nonnull String hostname,
                                   @Nullable Integer port,
                                   @Nonnull String context,
                                   @Nonnull String tenant,
                                   @Nullable String path)

   {
      boolean tenantIdInRequestPath = "hc".equals(context) ? CONNECTOR_TENANT_ID_IN_PATH : tenantLocation.isTenantIdInRequestPath();

      // A null port leaves out the ":port" part.
      String baseUrl = port != null ? hostname + ":" + port : hostname;

      String url = pathJoin(SECURE_SCHEME, baseUrl, context);

      if (tenantIdInRequestPath)
      {
         url = pathJoin(url, TENANT_PATH_MARKER, tenant);
      }

      // A blank path adds nothing, so the URL ends at the context or the tenant.
      if (StringUtils.isNotBlank(path))
      {
         url = pathJoin(url, path);
      }

      return url;
   }

   /** Returns relative path additionally containing tenant path part if needed
    */
   public String buildContextRelativePath(String path, String tenantId) {
      // path must be non-null. Example: ("a", "acme") with the tenant in the path gives
      // "/t/acme/a"; without it gives "/a".
      StringBuilder sb = new StringBuilder(path);

      if (!path.startsWith("/")) {
         sb.insert(0, "/");
      }

      if(tenantLocation.isTenantIdInRequestPath()) {
         // Inserted ahead of the slash-prefixed path, so the result always starts with '/'.
         sb.insert(0, "/" + TENANT_PATH_MARKER + tenantId);
      }

      return sb.toString();
   }

   /**
    * Same as buildContextRelativePath, but always adds the tenant, ignoring TenantLocation.
    */
   public String buildContextRelativePathConnector(String path, String tenantId) {
     StringBuilder sb = new StringBuilder(path);

     if (!path.startsWith("/")) {
        sb.insert(0, "/");
     }

     if (CONNECTOR_TENANT_ID_IN_PATH) {
        sb.insert(0, "/" + TENANT_PATH_MARKER + tenantId);
     }

     return sb.toString();
   }

   /**
    * insert tenant to 'context' part of a path
    * <br>
    * /SAAS/API/...  -->   /SAAS/t/vsphere.local/API/...
    * SAAS/API/...   -->   SAAS/t/vsphere.local/API/...
    *
    * @param fullContextRelativePath
    * @param context
    * @param tenantId
    * @return the new path
    */
   public String addTenantIdToContextPath(@Nonnull String fullContextRelativePath,
                                           @Nonnull String context,
                                           @Nonnull String tenantId) {
      // Remembered so the output keeps the same leading '/' as the input. Example: ("/SAAS/API/x",
      // "SAAS", "acme") with the tenant in the path gives "/SAAS/t/acme/API/x".
      boolean startsWithSlash = fullContextRelativePath.startsWith("/");
      // path includes /(SAAS|Identity|hc)
      String pathTenantured = context.equals("hc") ?
                              buildContextRelativePathConnector(fullContextRelativePath.replaceFirst("^[/]?" + context + "/", ""), tenantId) :
                              buildContextRelativePath(fullContextRelativePath.replaceFirst("^[/]?" + context + "/", ""), tenantId);
      StringBuilder sb = new StringBuilder(pathTenantured);

      // now, let's add SAAS back in
      if (fullContextRelativePath.startsWith(context + "/") || fullContextRelativePath.startsWith("/" + context + "/")) {
         sb.insert(0, context);
      }

      // let's make sure the leading '/' matches the input path
      if(startsWithSlash && sb.charAt(0) != '/') {
         sb.insert(0, "/");
      } else if (!startsWithSlash && sb.charAt(0) == '/') {
         sb.deleteCharAt(0);
      }

      return sb.toString();
   }

   /**
    * Extract the tenant id part of the given string.
    *
    * @param hostname a hostname (whoever called this method has done his science correctly)
    * @return the given tenantId
    */
   public String getTenantIdFromUrlHostname(String hostname) {
      // remove protocol and everything after the first '.'
      return hostname.replaceAll("(?:https?://)?(.*?)\\..*", "$1");
   }

   /**
    * Replaces the first label of the hostname with the tenantId, unless the tenant id is in the request path.
    *
    * @param hostname a hostname (whoever called this method has done his science correctly)
    * @return the hostname for the tenant
    */
   public String getHostnameForTenant(String hostname, String tenantId) {
      // tenant not in path: host.domain.com --> tenantId.domain.com
      if(!tenantLocation.isTenantIdInRequestPath()) {
         // The first label is replaced and the rest are kept: host.domain.com with acme gives
         // acme.domain.com. A hostname with no '.' becomes just tenantId.
         String[] parts = hostname.split("\\.");
         StringBuffer sb = new StringBuffer(tenantId);
         for(int i = 1; i < parts.length; i++) {
            sb.append(".");
            sb.append(parts[i]);
         }
         hostname = sb.toString();
      }

      return hostname;
   }

   /**
    * removing the tenant part from the path
    * <br>
    * /t/foo/bar   ->   bar
    * /foo/c?le    ->   /foo/c?le
    * /t/foo       ->   (empty)
    *
    * @return path without the tenant part, ? part not changed
    */
   public String stripTenantFromContextPath(String contextRelativePath) {
      // matches() requires the whole string to fit, so paths without a leading "/t/" come back
      // unchanged.
      Matcher m = TENANT_RULE_REG_EXP_PATTERN.matcher(contextRelativePath);
      if(m.matches()) {
         contextRelativePath = m.group(2);
      }

      return contextRelativePath;
   }

  @VisibleForTesting
  public void setTenantLocation(TenantLocation tenantLocation)
  {
    this.tenantLocation = tenantLocation;
  }
}
