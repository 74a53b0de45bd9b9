package com.vmware.horizon.common.api.components.synching;

/**
 * The synchers that keep dead letters (rows they failed to sync). None is named yet.
 */
public enum SyncherType {
}
