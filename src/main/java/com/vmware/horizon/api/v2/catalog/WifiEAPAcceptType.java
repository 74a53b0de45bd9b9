/*
 * Lists the accepted EAP methods, each mapped to the fixed integer that getIntValue returns
 * through the NumericalEnum contract.
 */
package com.vmware.horizon.api.v2.catalog;

import com.vmware.horizon.api.v2.NumericalEnum;

public enum WifiEAPAcceptType implements NumericalEnum
{
   TLS(13),
   LEAP(17),
   TTLS(21),
   PEAP(25),
   EAP_FAST(43),
   /**
    * Declaration order is not numeric order: EAP_SIM (18) comes last, so ordinal() and the integer
    * value sort differently.
    */
   EAP_SIM(18);

   private final int value;

   WifiEAPAcceptType(int value)
   {
      this.value = value;
   }

   @Override
   public int getIntValue()
   {
      return this.value;
   }
}
