package com.vmware.horizon.sg.model;

/**
 * What refreshing a VM does: rebuild it from the image or restore its last snapshot.
 */
public enum VmRefreshType {
    REBUILD,
    RESTORE_SNAPSHOT
}
