/*
 * Lists the TTLS inner authentication methods; each string returned through StringEnum matches the
 * constant's own name.
 */
package com.vmware.horizon.api.v2.catalog;

import com.vmware.horizon.api.v2.StringEnum;

public enum WifiInnerAuthenticationType implements StringEnum
{
   PAP("PAP"),
   CHAP("CHAP"),
   MSCHAP("MSCHAP"),
   MSCHAPv2("MSCHAPv2");

   private final String value;

   WifiInnerAuthenticationType(String value)
   {
      this.value = value;
   }

   @Override
   public String getStringValue()
   {
      return this.value;
   }
}
