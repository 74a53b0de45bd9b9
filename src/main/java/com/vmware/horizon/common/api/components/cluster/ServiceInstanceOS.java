/*
 * Lists the operating systems of a service instance, each with a fixed integer code that
 * getIntValue returns for NumericalEnum.
 */
package com.vmware.horizon.common.api.components.cluster;

import com.vmware.horizon.api.v2.NumericalEnum;

public enum ServiceInstanceOS implements NumericalEnum {
   Unknown(0),
   Linux(1),
   Windows(2);


   final int intValue;

   ServiceInstanceOS(int intValue) {
      this.intValue = intValue;

   }
  
   public int getIntValue() {
      return intValue;
   }
}
