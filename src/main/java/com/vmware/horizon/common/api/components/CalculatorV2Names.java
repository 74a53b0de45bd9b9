/*
 * Holds three shared String constants, implicitly public static final, that callers reference by
 * interface name.
 */
package com.vmware.horizon.common.api.components;

public interface CalculatorV2Names {
    public static final String USER_PROVISIONING_CALC = "user-provisioning";

    public static final String GROUP_CALC = "group";

    public static final String ENTITLEMENT_CALC = "entitlement";
}
