/*
 * Two status constants carry fixed integer codes, ACTIVE 1 and PENDING_DELETE 2, returned by
 * getIntValue rather than ordinal().
 */
package com.vmware.horizon.common.api.components.entitlements;

import com.vmware.horizon.api.v2.NumericalEnum;

public enum DeviceStatus implements NumericalEnum {
    ACTIVE(1),
    PENDING_DELETE(2);

    final int intValue;

    DeviceStatus(final int intValue) {
        this.intValue = intValue;
    }

    @Override
    public int getIntValue() {
        return intValue;
    }
}
