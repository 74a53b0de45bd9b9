/*
 * Lists the states of a service instance, each paired with a fixed integer code from Active at 0
 * up to PendingRemoval at 4, exposed through getIntValue.
 */
package com.vmware.horizon.common.api.components.cluster;

import com.vmware.horizon.api.v2.NumericalEnum;

public enum ServiceInstanceStatus implements NumericalEnum {
   Active(0),
   InActive(1),
   Error(2),
   InvalidMasterKeyStore(3),
   PendingRemoval(4);

   final int intValue;

   ServiceInstanceStatus(int intValue) {
      this.intValue = intValue;

   }

   public int getIntValue() {
      return intValue;
   }
}
