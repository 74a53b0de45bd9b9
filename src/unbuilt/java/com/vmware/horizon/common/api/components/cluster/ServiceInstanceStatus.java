/*
 * Lists service instance states, each tied to an explicit integer code from 0 to 4 through
 * NumericalEnum, so the codes do not follow declaration order.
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

    @Override
    public int getIntValue() {
        return intValue;
    }
}
