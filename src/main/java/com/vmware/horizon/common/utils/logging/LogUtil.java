package com.vmware.horizon.common.utils.logging;

import com.norrolio.tacsag.common.Const;
import com.vmware.horizon.common.api.token.SuiteToken;

import java.security.MessageDigest;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.ThreadContext;

/**
 * Per-thread log context: the GUID goes to the log4j 1 NDC through LogGUID, while org, user and IP
 * go to the log4j2 ThreadContext map.
 */
public class LogUtil {

   private final static String ORGID_MDC_KEY = "orgId";
   private final static String USERID_MDC_KEY = "userId";
   private final static String IP_MDC_KEY = "ip";
   /**
    * Unset keys are written with this value instead of being removed, so layouts print "-" and
    * never an empty field.
    */
   private final static String DEFAULT_VALUE = "-";

   /**
    * Retrieves a current GUID from the ThreadLocal task storage.
    *
    * @return the GUID string
    */
   @Nonnull
   public static String getGUID() {
      return LogGUID.getGUID();
   }

   /**
    * Clears the current GUID from the ThreadLocal task storage.
    */
   public static void clearGUID() {
      LogGUID.clearGUID();
   }

   /**
    * Creates a GUID from the passed session and sets it to the ThreadLocal task storage. If request passed is null
    * then no guid will be set.
    *
    * @param request the servlet request to create the GUID for
    */
   public static void setGUID(@Nullable javax.servlet.http.HttpServletRequest request) {
      if (null != request) {
         LogUtil.setGUID(LogUtil.createGUID(request));
      }
   }

   /**
    * Sets the passed guid to the ThreadLocal task storage. If strGUID passed is null or empty then the current
    * GUID value will be cleared.
    *
    * @param strGUID the guid to set for a current thread of execution
    */
   public static void setGUID(@Nullable String strGUID) {
      LogGUID.setGUID(strGUID);
   }

   public static void clearUserId() {
      clearMDCValue(LogUtil.USERID_MDC_KEY);
   }

   public static void setUserId(@Nullable SuiteToken suiteToken) {
      if (suiteToken != null) {
         // A blank token id is stored as "-", the same as a null token.
         setMDCValue(LogUtil.USERID_MDC_KEY, suiteToken.getTokenId().toString());
      } else {
         clearUserId();
      }
   }

   public static void clearOrgId() {
      clearMDCValue(LogUtil.ORGID_MDC_KEY);
   }

   public static void setOrgId(@Nullable String orgId) {
      if (orgId != null) {
         setMDCValue(LogUtil.ORGID_MDC_KEY, orgId);
      } else {
         clearOrgId();
      }
   }

   public static void clearClientIp() {
      clearMDCValue(LogUtil.IP_MDC_KEY);
   }

   public static void setClientIp(@Nullable String clientIp) {
      if (clientIp != null) {
         setMDCValue(LogUtil.IP_MDC_KEY, clientIp);
      } else {
         clearClientIp();
      }
   }

   @Nonnull
   public static String createGUID(@Nonnull HttpServletRequest request) {
      // getSession() creates a session when the request has none, so a GUID is always derived.
      HttpSession Session = request.getSession();
      // The hash is cached in the session, so every request in one session shares the same prefix
      // and only the address suffix differs.
      String GUID = (String)request.getSession().getAttribute("GUID");
      if (GUID == null) {
         String sessId = Session.getId();

         MessageDigest md;
         try {
            md = MessageDigest.getInstance("SHA-1");
            byte[] ts = sessId.getBytes(Const.defaultCharset);
            md.update(ts);
            byte[] output = md.digest();
            GUID = new String(Hex.encodeHex(output));
            GUID = GUID.substring(0, 15);

            Session.setAttribute("GUID", GUID);
         } catch ( Exception ex) {
            // Any failure, such as an unknown algorithm or charset, stores this marker so later
            // requests in the session do not retry.
            GUID = "NO_GUID";
            Session.setAttribute("GUID", GUID);
         }

      }

      // The address is appended on every call and never stored, so the cached session value stays
      // address-free.
      GUID += ":" + request.getRemoteAddr();

      return GUID;
   }

   private static void setMDCValue(@Nonnull String key, @Nullable String value) {
      // Null, empty and whitespace-only values all fall back to "-".
      if (StringUtils.isNotBlank(value)) {
         ThreadContext.put(key, value);
      } else {
         clearMDCValue(key);
      }
   }

   private static void clearMDCValue(@Nonnull String key) {
      ThreadContext.put(key, LogUtil.DEFAULT_VALUE);
   }

}
