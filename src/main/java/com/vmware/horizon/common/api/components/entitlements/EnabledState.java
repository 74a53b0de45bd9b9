/*
 * Three state constants carry fixed codes enabled 1, disabled 2 and deleted 3, returned by
 * getIntValue; the codes start at 1, unlike ordinal().
 */
package com.vmware.horizon.common.api.components.entitlements;

import com.vmware.horizon.api.v2.NumericalEnum;

public enum EnabledState implements NumericalEnum {
    enabled(1),
    disabled(2),
    deleted(3);

    final int intValue;

    EnabledState(final int intValue) {
        this.intValue = intValue;
    }

    @Override
    public int getIntValue() {
        return intValue;
    }
}
