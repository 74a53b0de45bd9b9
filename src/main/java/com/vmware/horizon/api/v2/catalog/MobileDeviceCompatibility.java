package com.vmware.horizon.api.v2.catalog;

/**
 * An enum to store whether a mobile app can run on phones only, tablets only, or both phones and tablets
 */
public enum MobileDeviceCompatibility {
    /**
     * MobileResourceInfo requires one of these; null fails its NotNull check.
     */
    PHONE_ONLY,
    TABLET_ONLY,
    PHONE_AND_TABLET;
}
