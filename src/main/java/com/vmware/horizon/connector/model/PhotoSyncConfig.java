/*
 * Holds the photo sync schedule, the name of the photo attribute, an enabled flag and two
 * timestamps for the last sync start and the last sync. The class only stores these values;
 * whatever reads and updates them sets the timestamps.
 */
package com.vmware.horizon.connector.model;

/**
 * Model for a photo sync configuration.
 */
public final class PhotoSyncConfig extends ConfigBean {

    private SyncSchedule syncSchedule;
    private String photoAttribute;
    /**
     * A new config is enabled by default, so sync stays on until setEnabled(false) is called.
     */
    private boolean isEnabled = true;
    /**
     * Both timestamps stay 0 until a caller sets them.
     */
    private long lastSyncTime = 0L;
    private long lastSyncStartTime = 0L;

    public SyncSchedule getSyncSchedule() {
        return syncSchedule;
    }

    public void setSyncSchedule(SyncSchedule syncSchedule) {
        this.syncSchedule = syncSchedule;
    }

    public String getPhotoAttribute() {
        return photoAttribute;
    }

    public void setPhotoAttribute(String photoAttribute) {
        this.photoAttribute = photoAttribute;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public long getLastSyncStartTime() {
        return lastSyncStartTime;
    }

    public void setLastSyncStartTime(long lastSyncStartTime) {
        this.lastSyncStartTime = lastSyncStartTime;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    /**
     * Delegates to ConfigBean.clone and narrows the result to PhotoSyncConfig.
     */
    @Override
    public PhotoSyncConfig clone() {
        return (PhotoSyncConfig)super.clone();
    }
}
