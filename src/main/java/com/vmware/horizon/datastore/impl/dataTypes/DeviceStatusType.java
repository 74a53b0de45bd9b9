package com.vmware.horizon.datastore.impl.dataTypes;

import com.vmware.horizon.common.api.components.entitlements.DeviceStatus;

/**
 * Stores a {@link DeviceStatus} by its int value.
 */
public class DeviceStatusType extends HibEnumType<DeviceStatus> {
    public static final DeviceStatusType INSTANCE = new DeviceStatusType();

    @Override
    public Class returnedClass() {
        return DeviceStatus.class;
    }
}
