/*
 * Config change event for bulk sync being disabled, passing the artifact id, delete flag and data
 * unchanged to ConfigChangeEvent.
 */
package com.vmware.horizon.system;

public class BulkSyncDisabledEvent extends ConfigChangeEvent {

    @SuppressWarnings("unused")
    private BulkSyncDisabledEvent() {
    }

    public BulkSyncDisabledEvent(String artifactId, boolean isDelete, String artifactData) {
        super(artifactId, isDelete, artifactData);
    }
}
