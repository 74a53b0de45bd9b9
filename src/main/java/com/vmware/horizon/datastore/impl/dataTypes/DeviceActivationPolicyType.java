/*
 * Binds the HibEnumType base to the DeviceActivationPolicy enum through its returnedClass
 * override.
 */
package com.vmware.horizon.datastore.impl.dataTypes;

import com.vmware.horizon.common.api.components.entitlements.DeviceActivationPolicy;

/**
 * Stores a {@link DeviceActivationPolicy} by its int value.
 */
public class DeviceActivationPolicyType extends HibEnumType<DeviceActivationPolicy> {
    public static final DeviceActivationPolicyType INSTANCE = new DeviceActivationPolicyType();

    @Override
    public Class returnedClass() {
        // Hibernate reads this as the Java type the mapped property holds.
        return DeviceActivationPolicy.class;
    }
}
