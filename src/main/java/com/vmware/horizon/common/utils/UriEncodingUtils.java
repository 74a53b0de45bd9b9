/*
 * Percent-encodes whole URIs and query parameter values, and decodes them, through Spring's
 * UriUtils. The one-argument overloads use DEFAULT_SCHEME as the charset name. Null and empty
 * input never reach UriUtils.
 */
package com.vmware.horizon.common.utils;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.util.UriUtils;

public class UriEncodingUtils {

   private UriEncodingUtils() {
      // Utility class, not to be instantiated.
   }

   /**
    * Charset name used by every one-argument overload.
    */
   public static String DEFAULT_SCHEME = "UTF-8";

   private static String encodeQueryParamWithCustomReplacement(String queryParam, String scheme)
         throws UnsupportedEncodingException {
      // After encoding, each '+' becomes %2B, so a literal plus is not read as a space by
      // form-style decoding; for example, a+b becomes a%2Bb.
      return UriUtils.encodeQueryParam(queryParam, scheme).replace("+", "%2B");
   }

   private static String encodeUriWithCustomReplacement(String uri, String scheme)
         throws UnsupportedEncodingException {
      return UriUtils.encode(uri, scheme);
   }

   public static String encodeUri(String uri, String scheme)
         throws UnsupportedEncodingException {
      if (StringUtils.isEmpty(uri)) {
         return uri;
      }

      return encodeUriWithCustomReplacement(uri, scheme);
   }

   public static String encodeUri(String uri)
         throws UnsupportedEncodingException {
      return encodeUri(uri, DEFAULT_SCHEME);
   }

   public static String encodeQueryParam(String queryParam, String scheme)
         throws UnsupportedEncodingException {
      // A null or empty value yields an empty string here, whereas encodeUri and decode return a
      // null input as null.
      if (StringUtils.isEmpty(queryParam)) {
         return StringUtils.EMPTY;
      }

      return encodeQueryParamWithCustomReplacement(queryParam, scheme);
   }

   public static String encodeQueryParam(String queryParam)
         throws UnsupportedEncodingException {
      return encodeQueryParam(queryParam, DEFAULT_SCHEME);
   }

   public static String decode(String uri, String scheme)
         throws UnsupportedEncodingException {
      if (StringUtils.isEmpty(uri)) {
         return uri;
      }

      return UriUtils.decode(uri, scheme);
   }

   public static String decode(String uri)
         throws UnsupportedEncodingException {
      return decode(uri, DEFAULT_SCHEME);
   }
}
