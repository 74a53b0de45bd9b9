/*
 * Lists Wi-Fi security types. WPA_PERSONAL and WPA_ENTERPRISE share the value "WPA", so getValue
 * cannot tell them apart.
 */
package com.vmware.horizon.api.v2.catalog;

public enum WifiSecurityType
{
   NONE("NONE"),
   WPA_PERSONAL("WPA"),
   WPA_ENTERPRISE("WPA");

   private String value;

   WifiSecurityType(String value)
   {
      this.value = value;
   }

   public String getValue()
   {
      return value;
   }
}
