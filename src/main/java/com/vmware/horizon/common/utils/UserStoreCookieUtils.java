package com.vmware.horizon.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Utils to handle user store name cookies.
 *
 */
public class UserStoreCookieUtils {
   private static final Logger log = Logger.getLogger(UserStoreCookieUtils.class);
   /**
    * 60*60*24*30*12 = 31,104,000 seconds, which is 360 days (twelve 30-day months), not a calendar
    * year.
    */
   private static final int ONE_YEAR = 60 * 60 * 24 * 30 * 12;
   /**
    * A max age of zero tells the browser to delete the cookie at once.
    */
   private static final int AGE_FOR_DELETE_COOKIE = 0;

   /**
    * Returns the userstore value from Cookie (if it exists).
    *
    * @param request {@link HttpServletRequest}
    * @return {@link String} userstore
    */
   public @Nullable
   String getUserStoreFromCookie(@Nonnull HttpServletRequest request) {
      return getDataFromCookie(request, "US");
   }

   /**
    * Returns the desired value from Cookie (if it exists).
    *
    * @param request {@link HttpServletRequest}
    * @param cookieKey The name of the cookie to retrieve
    * @return {@link String} value of the cookie
    */
   public @Nullable
   String getDataFromCookie(@Nonnull HttpServletRequest request,
      @Nonnull String cookieKey) {

      Cookie[] cookies = request.getCookies();
      // The servlet API returns null, not an empty array, when the request has no cookies.
      if (cookies != null) {
         for (Cookie cookie : cookies) {
            if (cookieKey.equals(cookie.getName())) {

               try {
                  // Decoding mirrors the URL encoding in setCookieValue. A blank value, such as
                  // one left by clearCookie, comes back as null, the same as a missing cookie.
                  // Only the first cookie with a matching name is read.
                  return StringUtils.trimToNull(URLDecoder.decode(cookie.getValue(), "UTF-8"));
               } catch (IllegalArgumentException e) {
                  // URLDecoder throws this on malformed percent escapes, which are treated as no
                  // value.
                  log.warn(e);
                  return null;
               } catch(UnsupportedEncodingException e){
                  log.error("Unable decode characters from cookie due to encoding exception.", e);
                  return null;
               }
            }
         }
      }

      return null;
   }

   /**
    * Stores userstore in Cookie.
    *
    * @param request {@link HttpServletRequest}
    * @param response {@link HttpServletResponse}
    * @param cookieVal {@link String}
    */
   public void setUserStoreInCookie(@Nonnull HttpServletRequest request,
      @Nonnull HttpServletResponse response,
      @Nonnull String cookieVal) {
      setCookieValue(request, response, "US", cookieVal);
   }

   /**
    * Stores a value for the specified key in a cookie.
    *
    * @param request {@link HttpServletRequest}
    * @param response {@link HttpServletResponse}
    * @param cookieKey {@link String} The name of the cookie, i.e. the key in the name/value pair
    * @param cookieVal {@link String} The value to store in the cookie
    */
   public void setCookieValue(@Nonnull HttpServletRequest request,
      @Nonnull HttpServletResponse response,
      @Nonnull String cookieKey,
      @Nonnull String cookieVal) {
      // In case userstore was previously stored in the session.
      request.getSession().removeAttribute(cookieKey);

      String encodedValue = null;

      try{
         // Raw values may hold characters such as spaces, commas or semicolons that are not
         // allowed in a cookie value.
         encodedValue = URLEncoder.encode(cookieVal, "UTF-8");
      }catch(UnsupportedEncodingException e){
         //all server installations should support UTF-8
         //we will not store cookie's value due to unexpected exception
         log.error("Unable to store value in cooke due to encoding exception.", e);
         return;
      }

      Cookie c = new Cookie(cookieKey, encodedValue);
      if (request.isSecure()) {
         // Ensure cookies get sent over secure, SSL-only, connections.
         c.setSecure(true);
      }

      // Make sure http clients which support it won't send access to the cookie to non-http
      // interfaces. This helps mitigate access to the cookies via js (e.g. XSS attacks)
      c.setHttpOnly(true);
      c.setMaxAge(ONE_YEAR);
      // clearCookie must use this same path, or the browser keeps this cookie.
      c.setPath("/");
      response.addCookie(c);
   }

   /**
    * Clear the 'userstore' cookie.
    *
    * @param request  {@link HttpServletRequest}
    * @param response {@link HttpServletResponse}
    */
   public void clearUserStoreCookie(@Nonnull HttpServletRequest request,
      @Nonnull HttpServletResponse response) {
      clearCookie(request, response, "US");

      //Remove legacy url cookies
      clearCookie(request, response, "UN");
      clearCookie(request, response, "UI");
   }

   /**
    * Removes the value from the request and session, and sends an expired cookie so the browser
    * drops it.
    */
   public void clearCookie(@Nonnull HttpServletRequest request,
      @Nonnull HttpServletResponse response, String attribute) {
      // Runs on every call, whatever the attribute is.
      request.getSession().removeAttribute("userstore");
      request.removeAttribute(attribute);
      request.getSession().removeAttribute(attribute);
      Cookie c = new Cookie(attribute, "");
      c.setMaxAge(AGE_FOR_DELETE_COOKIE);
      c.setPath("/");
      response.addCookie(c);
   }
}
