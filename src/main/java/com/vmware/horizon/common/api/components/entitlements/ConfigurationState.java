/*
 * Lists configuration completeness states, each carrying an int code that follows declaration
 * order from 0 to 2.
 */
package com.vmware.horizon.common.api.components.entitlements;

import com.vmware.horizon.api.v2.NumericalEnum;

import java.io.Serializable;

public enum ConfigurationState implements NumericalEnum, Serializable {

    complete(0),
    missingAdminParams(1),
    missingUserParams(2);

    final int intValue;

    ConfigurationState(int intValue) {
        this.intValue = intValue;
    }

    public int getIntValue() {
        return intValue;
    }

}
