package com.vmware.horizon.api.v2.catalog;

/**
 * An enum to store the Operating System of a mobile app
 */
public enum OsType {
    /**
     * isIosType compares against IOS; any other value counts as not iOS.
     */
    ANDROID, IOS
}
