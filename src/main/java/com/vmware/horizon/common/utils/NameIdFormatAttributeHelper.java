/*
 * Maps SAML NameID format URIs to the user attribute that is matched by default, falling back to
 * userName. The table is a single static mutable map filled once at class load.
 * getDefaultNameIDFormatWithUserAttribute returns that live map, so any change a caller makes to
 * it alters later lookups everywhere.
 */
package com.vmware.horizon.common.utils;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;

public class NameIdFormatAttributeHelper {

   private static Map<String, String> nameIdFormatWithUserAttribute = new HashMap<String, String>();

   public static final String UPN_NAMEID_FORMAT = "http://schemas.xmlsoap.org/claims/UPN";

   static {
      //Default values if nothing is set, will call getDefaultUserAttribute to get the
      //corresponding user attribute string
      nameIdFormatWithUserAttribute.put("urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified", "userName");
      nameIdFormatWithUserAttribute.put("urn:oasis:names:tc:SAML:1.1:nameid-format:emailAddress", "emails");
      // Both x509SubjectName and the UPN format resolve to userPrincipalName.
      nameIdFormatWithUserAttribute.put("urn:oasis:names:tc:SAML:1.1:nameid-format:x509SubjectName", "userPrincipalName");
      nameIdFormatWithUserAttribute.put("urn:oasis:names:tc:SAML:2.0:nameid-format:persistent", "id");
      nameIdFormatWithUserAttribute.put(UPN_NAMEID_FORMAT, "userPrincipalName");
   }


   /**
    * An unknown format, a null format, or a blank mapped value all yield userName, so this method
    * never returns null.
    */
   public static String getDefaultUserAttribute(@Nonnull String format) {
      String userAttribute = nameIdFormatWithUserAttribute.get(format);
      if (StringUtils.isNotBlank(userAttribute)) {
         return userAttribute;
      }
      return  "userName";
   }

   public static Map<String, String> getDefaultNameIDFormatWithUserAttribute() {
      return nameIdFormatWithUserAttribute;
   }
}
