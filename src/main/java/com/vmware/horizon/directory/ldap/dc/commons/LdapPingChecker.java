/*
 * Measures how fast one domain controller answers an anonymous LDAP ping, and reports the site
 * names it returns. getResponseTime points a clone of the directory config at the given host and
 * port and opens an anonymous context with getAnonymousLdapContext. It hands that context to
 * getNetlogonResponse, which runs a base-scope search for the netlogon attribute, parses the bytes
 * with NetlogonResponseParser and closes the context. The elapsed time, or a sentinel for a paused
 * or unreachable controller, is packed with the site names into a
 * SiteAwareDCResultWithResponseTime. The NtVer filter value is built once, at class load, from the
 * static flag constants.
 */
package com.vmware.horizon.directory.ldap.dc.commons;

import com.vmware.horizon.directory.ldap.LdapDirectoryConfig;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LdapPingChecker implements DomainControllerConnectivityChecker {

   private static final Logger logger = LoggerFactory.getLogger(LdapPingChecker.class);
   /**
    * Space-separated list for the JNDI java.naming.ldap.attributes.binary property. Listing
    * netlogon here makes the provider return it as byte[], which the cast in getNetlogonResponse
    * relies on.
    */
   private static final String BINARY_ATTRIBUTES = "netlogon unicodePwd objectGUID objectSid tokenGroups msDS-TrustForestTrustInfo";
   private static final String REFERRAL_PROP_FOLLOW = "follow";

   /**
    * Sentinel for a controller whose context could not be opened. As the largest long, it orders
    * after every measured time.
    */
   private static final long UNREACHABLE_RESPONSE_TIME = Long.MAX_VALUE;

   /**
    * Sentinel for a controller whose Netlogon service reports paused. It sits just below
    * UNREACHABLE_RESPONSE_TIME, so such a controller orders after every measured one but ahead of
    * unreachable ones.
    */
   private static final long REACHABLE_BUT_NOT_PREFERRED_RESPONSE_TIME = Long.MAX_VALUE - 10L;

   // NtVer flags sent with the LDAP ping
   private static final int NT_VER_FLAGS =
         NetlogonConstants.NETLOGON_NT_VERSION_5 |
         NetlogonConstants.NETLOGON_NT_VERSION_5EX |
         NetlogonConstants.NETLOGON_NT_VERSION_WITH_CLOSEST_SITE;

   /**
    * Computed once at class load. NT_VER_FLAGS is 0x2 | 0x4 | 0x10 = 0x16, written little-endian
    * as the bytes 16 00 00 00, so this holds \16\00\00\00.
    */
   private static final String ESCAPE_BYTES_FOR_SEARCH_FILTER = escapeBytesForSearchFilter(NT_VER_FLAGS);

   @Override
   public SiteAwareDCResultWithResponseTime getResponseTime(@Nonnull final LdapDirectoryConfig ldapDirectoryConfig,
         @Nonnull final String domainName,
         @Nonnull final Pair<String, Integer> domainController) {

      logger.debug("Attempting to ldapping to Domain Controller {} for domain {} ", domainController.getLeft(), domainName);

      // Works on a clone so the caller's config keeps its own domain, host and port. The clone is
      // what getFullUrl reads in getAnonymousLdapContext.
      final LdapDirectoryConfig clonedLdapDirectoryConfig = ldapDirectoryConfig.clone();
      clonedLdapDirectoryConfig.setDomainName(domainName);
      clonedLdapDirectoryConfig.setHost(domainController.getLeft());
      clonedLdapDirectoryConfig.setPort(domainController.getRight());

      // The clock covers opening the context, the search and the parse, so the measured time
      // includes connection setup.
      long startTime = System.nanoTime();
      boolean connectSuccess = true;
      // Starts empty so that a failed connect still yields null site names in the result.
      SiteAwareResponse siteAwareResponse = new SiteAwareResponse();
      long responseTime;
      try {
         // Of the two calls, only this one can throw NamingException, because getNetlogonResponse
         // catches its own exceptions. A failed search or parse therefore still counts as a
         // successful connect, with a measured time and empty site names.
         DirContext dirContext = getAnonymousLdapContext(clonedLdapDirectoryConfig);
         siteAwareResponse = getNetlogonResponse(dirContext, domainName);
         if (siteAwareResponse.isNetlogonServicePaused()) {
            // The URI is reachable but should only be used
            // if it is the only URI available.
            responseTime = REACHABLE_BUT_NOT_PREFERRED_RESPONSE_TIME;
         }
         else {
            responseTime = System.nanoTime() - startTime;
         }
      }
      catch (NamingException e) {
         // Logs the exception and marks the controller unreachable; a result is still returned
         // rather than an exception thrown.
         logger.error(String.format("Communication Error connecting to dc %s for domain %s ",
               domainController.getLeft(), domainName), e);
         connectSuccess = false;
         responseTime = UNREACHABLE_RESPONSE_TIME;
      }
      // For an unreachable controller this logs Long.MAX_VALUE nanoseconds converted to millis,
      // not a real time.
      logger.debug("Domain Controller {} responded within {} millis for domain {} ",
            domainController.getLeft(), TimeUnit.NANOSECONDS.toMillis(responseTime), domainName);
      return new SiteAwareDCResultWithResponseTime(domainController, responseTime, siteAwareResponse.getClientSiteName(), siteAwareResponse.getDcSiteName(), siteAwareResponse.getNextClosestSiteName(), connectSuccess);
   }

   /**
    * Builds an anonymous JNDI LDAP context for the config's full URL. A failure to connect reaches
    * getResponseTime as a NamingException.
    */
   private DirContext getAnonymousLdapContext(final @Nonnull LdapDirectoryConfig ldapDirectoryConfig)
         throws NamingException {

      final String uri = ldapDirectoryConfig.getFullUrl();
      final Hashtable<String, Object> env = new Hashtable<>();

      env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
      env.put(Context.SECURITY_AUTHENTICATION, "none");
      env.put(Context.PROVIDER_URL, uri);
      // The JNDI LDAP provider reads this timeout as milliseconds, and it is passed as a String.
      env.put("com.sun.jndi.ldap.connect.timeout",
            String.valueOf(DomainControllerConfigContainer.INSTANCE.getDirectoryConnectionTestTimeout()));

      env.put("java.naming.ldap.derefAliases", "never");
      env.put("java.naming.ldap.attributes.binary", BINARY_ATTRIBUTES);
      // Referrals are followed automatically instead of raising a referral exception.
      env.put(Context.REFERRAL, REFERRAL_PROP_FOLLOW);

      return new InitialDirContext(env);
   }

   /**
    * Builds a filter such as (&(DnsDomain=corp.example)(NtVer=\16\00\00\00)), with the domain
    * escaped and the NtVer part taken from ESCAPE_BYTES_FOR_SEARCH_FILTER.
    */
   private String createLdapPingQueryString(final String domainName, final int ntVerFlags) {
      StringBuilder ldapPingFilter = new StringBuilder();
      String netbiosName = domainName;
      ldapPingFilter.append("(&(DnsDomain=").append(escapeFilterValue(netbiosName)).append(")");
      ldapPingFilter.append("(NtVer=").append(ESCAPE_BYTES_FOR_SEARCH_FILTER).append("))");
      return ldapPingFilter.toString();
   }

   // Escapes the characters that are special in an LDAP search filter value
   private static String escapeFilterValue(final String value) {
      // Each special character becomes a backslash and two hex digits, so a*b becomes a\2ab. Other
      // characters pass through unchanged, and null input returns null.
      if (value == null) {
         return null;
      }
      StringBuilder escaped = new StringBuilder();
      for (char c : value.toCharArray()) {
         switch (c) {
            case '\\':
               escaped.append("\\5c");
               break;
            case '*':
               escaped.append("\\2a");
               break;
            case '(':
               escaped.append("\\28");
               break;
            case ')':
               escaped.append("\\29");
               break;
            case '\0':
               escaped.append("\\00");
               break;
            default:
               escaped.append(c);
         }
      }
      return escaped.toString();
   }

   /**
    * Runs the LDAP ping over the given context and closes both the search results and the context
    * in finally, so the context is finished once this returns. Any exception is logged, and the
    * response comes back with whatever fields were already set.
    */
   private SiteAwareResponse getNetlogonResponse(final @Nonnull DirContext dirContext,
         final @Nonnull String domainName) {

      NamingEnumeration<SearchResult> searchEnum = null;
      final String netlogonAttr = "netlogon";

      String[] attrIDs = {netlogonAttr};
      SearchControls searchControls = new SearchControls();
      // With the empty base name, object scope limits the search to the server's root entry and no
      // deeper.
      searchControls.setSearchScope(SearchControls.OBJECT_SCOPE);
      searchControls.setReturningAttributes(attrIDs);
      SiteAwareResponse siteAwareResponse = new SiteAwareResponse();
      try {
         searchEnum = dirContext.search("", createLdapPingQueryString(domainName, NT_VER_FLAGS), searchControls);
         // Only the first result is read; with no result, the empty response is returned.
         if (searchEnum.hasMoreElements()) {
            SearchResult result = searchEnum.next();
            final Attributes attribs = result.getAttributes();
            // Null when the entry carries no netlogon attribute.
            byte[] netlogonResponse = (byte[]) getAttribute(attribs, netlogonAttr);
            try {
               NetlogonResponseParser parser = new NetlogonResponseParser(NT_VER_FLAGS, netlogonResponse);
               NetlogonResponse response = parser.parse();
               logger.debug("Retrieved netlogon response for domain {}", domainName);
               // A paused reply still carries site names, so it is flagged here and then also
               // falls into the site-name copy below.
               if (response.getOpcode() == NetlogonConstants.LOGON_SAM_PAUSE_RESPONSE_EX) {
                  logger.info("Netlogon is paused for URI and domain, marking as slowest responder.");
                  siteAwareResponse.setNetlogonServicePaused(true);
               }
               // Site names are copied only for these two opcodes; any other opcode leaves them
               // null.
               if (response.getOpcode() == NetlogonConstants.LOGON_SAM_LOGON_RESPONSE_EX ||
                     response.getOpcode() == NetlogonConstants.LOGON_SAM_PAUSE_RESPONSE_EX) {
                  siteAwareResponse.setDcSiteName(response.getDcSiteName());
                  siteAwareResponse.setClientSiteName(response.getClientSiteName());
                  siteAwareResponse.setNextClosestSiteName(response.getNextClosestSiteName());
               }
            }
            catch (Exception e) {
               logger.warn("Failed to parse netlogon response: {}", e.getMessage());
            }
         }
      }
      catch (Exception e) {
         logger.warn("Unexpected exception while doing netlogon search for domain " + domainName, e);
      }
      finally {
         // Closing in finally releases the connection whether or not the search succeeded.
         try {
            if (searchEnum != null) {
               searchEnum.close();
            }
            if (dirContext != null) {
               dirContext.close();
            }
         }
         catch (NamingException e) {
            logger.warn("Exception while closing naming context for domain " + domainName, e);
         }
      }
      return siteAwareResponse;
   }

   /**
    * Carries the paused flag and the three site names from getNetlogonResponse to getResponseTime.
    * The fields stay false and null when no usable reply was parsed.
    */
   public static class SiteAwareResponse {
      private boolean netlogonServicePaused = false;
      private String clientSiteName;
      private String dcSiteName;
      private String nextClosestSiteName;

      public boolean isNetlogonServicePaused() {
         return netlogonServicePaused;
      }

      public void setNetlogonServicePaused(final boolean netlogonServicePaused) {
         this.netlogonServicePaused = netlogonServicePaused;
      }

      public String getClientSiteName() {
         return clientSiteName;
      }

      public void setClientSiteName(final String clientSiteName) {
         this.clientSiteName = clientSiteName;
      }

      public String getDcSiteName() {
         return dcSiteName;
      }

      public void setDcSiteName(final String dcSiteName) {
         this.dcSiteName = dcSiteName;
      }

      public String getNextClosestSiteName() {
         return nextClosestSiteName;
      }

      public void setNextClosestSiteName(final String nextClosestSiteName) {
         this.nextClosestSiteName = nextClosestSiteName;
      }
   }

   /**
    * Returns the first value of the named attribute, or null when the entry lacks it.
    */
   private Object getAttribute(final @Nonnull Attributes attrs, final @Nonnull String name)
         throws NamingException {
      final Attribute attr = attrs.get(name);
      if (attr != null) {
         return attr.get();
      }
      return null;
   }

   /**
    * Turns an int into the backslash-escaped little-endian byte form used for binary values in
    * LDAP filters; for example, 1 becomes \01\00\00\00.
    */
   private static String escapeBytesForSearchFilter(int value) {
      ByteBuffer buffer = getIntAsByteBuffer(value, ByteOrder.LITTLE_ENDIAN);
      return escapeBytesForSearchFilter(buffer);
   }

   /**
    * Returns a 4-byte buffer at position 0 with all four bytes remaining, for either byte order.
    * putInt leaves the position at 4, so it has to be reset before reading.
    */
   private static ByteBuffer getIntAsByteBuffer(final int val, @Nonnull final ByteOrder order) {
      final ByteBuffer buf = ByteBuffer.allocate(4); // always 4 bytes
      buf.order(order);
      buf.putInt(val);

      if (order == ByteOrder.BIG_ENDIAN) {
         buf.position(0);
      }
      else {
         // Position 4 followed by flip sets the limit to 4 and the position to 0, the same
         // readable window the big-endian branch gets.
         buf.position(4);
         buf.flip();
      }
      return buf;
   }

   /**
    * Emits each remaining byte as a backslash and two lowercase hex digits, consuming the buffer.
    */
   private static String escapeBytesForSearchFilter(final @Nonnull ByteBuffer bb) {
      StringBuffer result = new StringBuffer();

      while (bb.hasRemaining()) {
         int unsignedByte = bb.get() & 0xff; // unsigned val

         // toHexString drops leading zeros, so bytes below 0x10 get a padding 0: 0x0a becomes \0a,
         // while 0x16 becomes \16.
         if (unsignedByte < 0x10) {
            result.append("\\0").append(Integer.toHexString(unsignedByte));
         }
         else {
            result.append("\\").append(Integer.toHexString(unsignedByte));
         }
      }
      return result.toString();
   }
}
