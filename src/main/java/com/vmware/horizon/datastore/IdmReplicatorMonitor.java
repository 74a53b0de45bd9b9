/*
 * Records, per hostname, when a replication error last involved that host, and lets callers read
 * that time back. Errors come in either as a cache URI string or as a CachePeer. Both paths pull a
 * host out of text with a regex and store the current epoch milliseconds under it in one shared
 * map, overwriting any earlier time. The peer path also resolves its host through DNS to a
 * canonical name and caches that result, while the URI path stores the host exactly as written.
 * All state is static and held in concurrent maps.
 */
package com.vmware.horizon.datastore;

import com.google.common.annotations.VisibleForTesting;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.sf.ehcache.distribution.CachePeer;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IdmReplicatorMonitor {
   private static Logger log = LoggerFactory.getLogger(IdmReplicatorMonitor.class);
   private static final String HOSTNAME_IN_CACHE_URI = "//([^\\:]*)";
   private static final Pattern PATTERN_HOSTNAME_IN_CACHE_URI = Pattern.compile(HOSTNAME_IN_CACHE_URI);
   /**
    * Applied to the peer's toString(): captures the text after "endpoint:[" up to the next colon,
    * which may be an IP or a hostname.
    */
   private static final String HOSTNAME_IN_CACHE_PEER = "endpoint\\:\\[([^\\:]*)";
   private static final Pattern PATTERN_HOSTNAME_IN_CACHE_PEER = Pattern.compile(HOSTNAME_IN_CACHE_PEER);
   /**
    * Cache from the raw IP-or-hostname text to its canonical hostname; only successful lookups are
    * added, so a failed lookup is retried on the next call.
    */
   @VisibleForTesting
   static final Map<String, String> ipHostnameMap = new ConcurrentHashMap<>();
   // hostname against time
   private static Map<String, Long> mostRecentReplicationErrorsAt = new ConcurrentHashMap<>();

   public static void errorAt(@Nonnull String cacheUri) {
      String hostname = getHostnameFromUri(cacheUri);
      if (StringUtils.isNotBlank(hostname)) {
         mostRecentReplicationErrorsAt.put(hostname, System.currentTimeMillis());
      } else {
         log.warn("Cannot parse hostname from: " + cacheUri);
      }
   }

   public static void errorAt(@Nonnull CachePeer cachePeer) {
      String hostname = getHostnameFromCachePeer(cachePeer);
      if (StringUtils.isNotBlank(hostname)) {
         mostRecentReplicationErrorsAt.put(hostname, System.currentTimeMillis());
      } else {
         log.warn("Cannot resolve hostname from: " + cachePeer);
      }
   }

   /**
    * Returns null when no error has been recorded under exactly this key, so the caller must pass
    * the same form of hostname that errorAt stored.
    */
   @Nullable
   public static Long getRecentErrorTimestamp(@Nonnull String hostname) {
      return mostRecentReplicationErrorsAt.get(hostname);
   }

   /**
    * Returns null when no "//" is present, which errorAt turns into a warning instead of a map
    * entry.
    */
   private static String getHostnameFromUri(@Nonnull String cacheUri) {
      Matcher matcher = PATTERN_HOSTNAME_IN_CACHE_URI.matcher(cacheUri);

      if (matcher.find()) {
         return matcher.group(1);
      }

      return null;
   }

   @VisibleForTesting
   static String getHostnameFromCachePeer(@Nonnull CachePeer cachePeer) {
      Matcher matcher = PATTERN_HOSTNAME_IN_CACHE_PEER.matcher(cachePeer.toString());
      if (matcher.find()) {
         return toHostname(matcher.group(1));
      }
      log.warn("Did not get hostname or ip from " + cachePeer);

      return null;
   }

   private static String toHostname(String ipOrHostname) {
      if (StringUtils.isBlank(ipOrHostname)) {
         log.warn("Cannot resolve blank ip or hostname.");
         return null;
      }

      //return the cached hostname if already resolved
      if (StringUtils.isNotBlank(ipHostnameMap.get(ipOrHostname))) {
         return ipHostnameMap.get(ipOrHostname);
      }

      try {
         InetAddress host = InetAddress.getByName(ipOrHostname);
         if (host != null) {
            ipHostnameMap.put(ipOrHostname, host.getCanonicalHostName());
            log.debug("Resolved hostname {} from {}", ipHostnameMap.get(ipOrHostname), ipOrHostname);
            return ipHostnameMap.get(ipOrHostname);
         } else {
            log.warn("Failed to resolve hostname for {}.", ipOrHostname);
         }
      } catch (Exception ex) {
         log.warn("Failed to resolve hostname for {}. Reason: {}", ipOrHostname, ex.getMessage());
      }
      return null;
   }
}
