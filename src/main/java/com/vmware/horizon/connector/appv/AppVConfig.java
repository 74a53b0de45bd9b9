/*
 * Holds the settings for an App-V file share sync: the share location and credentials, the local
 * mount point, the scan and schedule options, and the result of the last sync. A new instance
 * starts with a manual schedule, recursive scanning on, the default mount path and enabled false.
 * cloneWithoutSensitiveData and repopulateSensitiveData work as a pair: the first masks the share
 * password in a copy, and the second restores the real password into a bean that still carries
 * that mask.
 */
package com.vmware.horizon.connector.appv;

import com.vmware.horizon.connector.model.ConfigBean;
import com.vmware.horizon.connector.model.SyncSchedule;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;

public class AppVConfig extends ConfigBean {

    /**
     * Used as the starting mountPath, so getMountPath returns this until setMountPath is called.
     */
    private static final String DEFAULT_MOUNT_PATH = "/mnt/appv";

    @NotNull
    private String sharePath;

    @NotNull
    private String shareUser;

    @NotNull
    private String sharePassword;

    @NotNull
    private String mountPath = DEFAULT_MOUNT_PATH;

    /**
     * Optional.
     */
    @Nullable
    private String lastSyncDate;

    /**
     * Optional.
     */
    @Nullable
    private String lastSyncStatus;

    /**
     * Optional.
     */
    @Nullable
    private SyncSchedule syncSchedule;

    private boolean enabled;

    private boolean recursiveScan;

    /**
     * Setting the schedule here means getSyncSchedule is non-null on a new instance, even though
     * the field is marked nullable.
     */
    public AppVConfig() {
        recursiveScan = true;
        syncSchedule = new SyncSchedule();
        syncSchedule.setFrequency(SyncSchedule.Frequency.manually);
    }

    public String getSharePath() {
        return sharePath;
    }

    public void setSharePath(String sharePath) {
        this.sharePath = sharePath;
    }

    public String getShareUser() {
        return shareUser;
    }

    public void setShareUser(String shareUser) {
        this.shareUser = shareUser;
    }

    public String getSharePassword() {
        return sharePassword;
    }

    public void setSharePassword(String sharePassword) {
        this.sharePassword = sharePassword;
    }

    public String getMountPath() {
        return mountPath;
    }

    public void setMountPath(String mountPath) {
        this.mountPath = mountPath;
    }

    @Nullable
    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(@Nullable String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    @Nullable
    public String getLastSyncStatus() {
        return lastSyncStatus;
    }

    public void setLastSyncStatus(@Nullable String lastSyncStatus) {
        this.lastSyncStatus = lastSyncStatus;
    }

    @Nullable
    public SyncSchedule getSyncSchedule() {
        return syncSchedule;
    }

    public void setSyncSchedule(@NotNull SyncSchedule syncSchedule) {
        this.syncSchedule = syncSchedule;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isRecursiveScan() {
        return recursiveScan;
    }

    public void setRecursiveScan(boolean recursiveScan) {
        this.recursiveScan = recursiveScan;
    }

    /**
     * The copy comes from ConfigBean.clone and is cast back to this type. The password is masked
     * only when it is non-empty, so a null or empty password is left as it is in the copy.
     */
    public ConfigBean cloneWithoutSensitiveData() {
        final AppVConfig config = (AppVConfig) this.clone();
        if (!StringUtils.isEmpty(config.getSharePassword())) {
            config.setSharePassword("_PASSWORD_PLACEHOLDER_J94SP2QO45E6R8X2M_");
        }
        return config;
    }

    /**
     * Copies the password from configBean only when this bean holds the exact mask text written by
     * cloneWithoutSensitiveData. configBean must be an AppVConfig, or the cast throws.
     */
    public void repopulateSensitiveData(ConfigBean configBean) {
        if ("_PASSWORD_PLACEHOLDER_J94SP2QO45E6R8X2M_".equals(this.getSharePassword())) {
            this.setSharePassword(((AppVConfig) configBean).getSharePassword());
        }
    }

    /**
     * Returns true whatever values the fields hold.
     */
    public boolean isValid() {
        return true;
    }
}
