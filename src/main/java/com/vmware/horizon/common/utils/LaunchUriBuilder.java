/*
 * Builds a launch URI of the form prefix, then LAUNCH_API_PATH, then app/ and the resource UUID,
 * then an optional query string. The with methods only record values, and build appends the three
 * parts in a fixed order into a single StringBuilder. Because that builder is a field, a second
 * call to build appends everything again, so each instance should be built once.
 */
package com.vmware.horizon.common.utils;

import com.google.common.base.Preconditions;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class LaunchUriBuilder {

   private static Logger LOG = Logger.getLogger(LaunchUriBuilder.class);

   public static final String LAUNCH_API_PATH = "/API/1.0/GET/apps/launch/";

   private final StringBuilder builder = new StringBuilder();
   private final Map<String, String> params = new HashMap<>();
   private final String prefix;
   private UUID resourceId;

   private LaunchUriBuilder(String prefix) {
      this.prefix = prefix;
   }

   public static LaunchUriBuilder aBuilder() {
      return new LaunchUriBuilder(null);
   }

   public static LaunchUriBuilder aBuilder(String prefix) {
      return new LaunchUriBuilder(prefix);
   }

   public LaunchUriBuilder withResourceId(UUID resourceId) {
      this.resourceId = resourceId;
      return this;
   }

   public LaunchUriBuilder withQueryParam(String name, Object value) {
      // String.valueOf turns a null value into the text null. Setting a name a second time
      // replaces its earlier value.
      params.put(name, String.valueOf(value));
      return this;
   }

   public String build() {
      // The check runs before anything is appended, so a failed build leaves the builder empty.
      Preconditions.checkArgument(resourceId != null, "Catalog ID cannot be null.");
      return appendPrefix().appendResourceId().appendParameters().builder.toString();
   }

   private LaunchUriBuilder appendResourceId() {
      builder.append(LAUNCH_API_PATH);
      builder.append("app/").append(resourceId);
      return this;
   }

   private LaunchUriBuilder appendParameters() {
      if (!params.isEmpty()) {
         builder.append('?');
         // HashMap iteration order is unspecified, so the parameter order can vary. A trailing &
         // is left after the last pair.
         for (Map.Entry<String, String> param : params.entrySet()) {
            builder.append(encode(param.getKey())).append('=').append(encode(param.getValue())).append('&');
         }
      }
      return this;
   }

   private LaunchUriBuilder appendPrefix() {
      if (prefix != null) {
         // Only one trailing slash is removed, so a prefix of /portal/ becomes /portal before the
         // path's leading slash is added.
         builder.append(StringUtils.removeEnd(prefix, "/"));
      }
      return this;
   }

   /**
    * Uses form encoding, so a space becomes + and an & inside a value becomes %26.
    */
   private String encode(String value) {
      try {
         return URLEncoder.encode(value, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         LOG.warn("Failed to encode uri with : UTF-8", e);
         // UTF-8 is always supported, so the unencoded fallback here is not expected to run.
         return value;
      }
   }
}
