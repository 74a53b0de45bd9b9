/*
 * Enumerates the two callout operations, activation and deactivation, each carrying the fixed
 * integer code 0 or 1 that getIntValue returns.
 */
package com.vmware.horizon.api.v2.activation;

import com.vmware.horizon.api.v2.NumericalEnum;

public enum CalloutOperation implements NumericalEnum {
    activation(0), deactivation(1);

    private final int id;

    private CalloutOperation(int id) {
        this.id = id;
    }

    @Override
    public int getIntValue() {
        return id;
    }
}
