/*
 * Defines the device activation policies with int codes; find maps a code back to its constant.
 */
package com.vmware.horizon.common.api.components.entitlements;

import com.vmware.horizon.api.v2.NumericalEnum;

import java.io.Serializable;

import javax.annotation.Nonnull;

public enum DeviceActivationPolicy implements NumericalEnum, Serializable{
    None(0),
    EveryDevice(1);

    private final int value;

    private DeviceActivationPolicy(int value) {
        this.value = value;
    }

    @Override
    public int getIntValue() {
        return value;
    }

    /**
     * Scans every constant for a matching code. Any other code, such as -1 or 2, throws
     * IllegalArgumentException.
     */
    @Nonnull
    public static DeviceActivationPolicy find(int value) {
        for (DeviceActivationPolicy curr : values()) {
            if (curr.getIntValue() == value) {
                return curr;
            }
        }
        throw new IllegalArgumentException("No Approval Policy with value=" + value);
    }
}
