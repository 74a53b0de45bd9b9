/*
 * Defines two approval policies with int codes; find maps a code back to its constant.
 */
package com.vmware.horizon.common.api.components.entitlements;

import com.vmware.horizon.api.v2.NumericalEnum;

import java.io.Serializable;

import javax.annotation.Nonnull;

public enum ApprovalPolicy implements NumericalEnum, Serializable{
    
    None(0),
    External(1);
    
    private final int value;
    
    private ApprovalPolicy(int value) {
        this.value = value;
    }
    
    @Override
    public int getIntValue() {
        return value;
    }

    /**
     * Scans values() in order. An unknown code, such as 2, throws IllegalArgumentException instead
     * of returning null.
     */
    @Nonnull
    public static ApprovalPolicy find(int value) {
        for (ApprovalPolicy curr : values()) {
            if (curr.getIntValue() == value) {
                return curr;
            }
        }
        throw new IllegalArgumentException("No Approval Policy with value=" + value);
    }
}
