/*
 * Holds the settings for syncing packages from a directory: the path, schedule, optional share
 * credentials, mount root and last-sync status. getMntPath(TenantStateId) builds a directory for
 * each tenant and connector under the trimmed mount root. cloneWithoutSensitiveData and
 * repopulateSensitiveData work as a pair. The first puts a placeholder in place of the share
 * password on a copy. The second restores the real password when a bean comes back still holding
 * that placeholder.
 */
package com.vmware.horizon.connector.model.resourcesync.thinapp;

import com.vmware.horizon.connector.model.ConfigBean;
import com.vmware.horizon.connector.model.SyncSchedule;
import com.vmware.horizon.connector.model.SyncSchedule.Frequency;
import com.vmware.horizon.connector.model.TenantStateId;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;

public class AppsConfig extends ConfigBean {
	@NotNull
	private String directoryPath;
	/**
	 * The constructor sets this schedule's frequency to daily. That is independent of
	 * appSyncInterval, which defaults to hourly.
	 */
	private SyncSchedule syncSchedule = new SyncSchedule();
	private boolean accessShareViaMount = false;
	private String shareUser;
	private String sharePassword;
	private String mntPath = "/mnt/thinapp";
	private Frequency appSyncInterval = Frequency.hourly;
	private String lastSyncDate;
	private String lastSyncStatus;
	private boolean  enabled;

	@Nullable
	private Integer profileId;

	public void setAppSyncInterval(Frequency appSyncInterval) {
		this.appSyncInterval = appSyncInterval;
	}

	/**
	 * Overrides the default frequency of the fresh SyncSchedule; setSyncSchedule later replaces
	 * the whole object.
	 */
	public AppsConfig(){
		this.syncSchedule.setFrequency(Frequency.daily);
	}

    public Integer getProfileId() {
        return profileId;
    }

    public void setProfileId(Integer profileId) {
        this.profileId = profileId;
    }

	public String getDirectoryPath() {
		return directoryPath;
	}

	public boolean isEnabled(){
		return this.enabled;
	}

	public SyncSchedule getSyncSchedule() {
		return syncSchedule;
	}

	public boolean isAccessShareViaMount() {
		return accessShareViaMount;
	}

	public String getShareUser() {
		return shareUser;
	}

	public String getSharePassword() {
		return sharePassword;
	}

	public void setDirectoryPath(String directoryPath) {
		this.directoryPath = directoryPath;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setSyncSchedule(SyncSchedule syncSchedule) {
		this.syncSchedule = syncSchedule;
	}

	public void setAccessShareViaMount(boolean accessShareViaMount) {
		this.accessShareViaMount = accessShareViaMount;
	}

	public void setShareUser(String shareUser) {
		this.shareUser = shareUser;
	}

	public void setSharePassword(String sharePassword) {
		this.sharePassword = sharePassword;
	}

	public String getLastSyncDate() {
		return lastSyncDate;
	}

	public void setLastSyncDate(String lastSyncDate) {
		this.lastSyncDate = lastSyncDate;
	}

	public String getLastSyncStatus() {
		return lastSyncStatus;
	}

	public void setLastSyncStatus(String lastSyncStatus) {
		this.lastSyncStatus = lastSyncStatus;
	}

	/**
	 * trimToEmpty turns null into "" and strips surrounding whitespace, so callers never get null.
	 */
	public String getMntPath() { return StringUtils.trimToEmpty(this.mntPath); }

	/**
	 * The trailing-slash check avoids a double slash. For example, "/mnt/thinapp" with tenant t1
	 * and connector c1 gives "/mnt/thinapp/t1/c1/", and "/mnt/thinapp/" gives the same. An empty
	 * mount path yields "/t1/c1/".
	 */
	public String getMntPath(TenantStateId tenantStateId) {
		String tenantMntPath = getMntPath();
		if (! tenantMntPath.endsWith("/")){
			tenantMntPath += "/";
		}
		return tenantMntPath + tenantStateId.getTenant() + "/" + tenantStateId.getConnector() + "/";
	}

	public void setMntPath(String mntPath) {
		this.mntPath = mntPath;
	}
	
	/**
	 * The copy comes from ConfigBean's clone and is cast to AppsConfig. A null or empty password
	 * is left as it is, so only a real password becomes the placeholder.
	 */
	public ConfigBean cloneWithoutSensitiveData() {
		AppsConfig thinAppConfig = (AppsConfig) this.clone();
		if(!StringUtils.isEmpty(thinAppConfig.getSharePassword()))
			thinAppConfig.setSharePassword("_PASSWORD_PLACEHOLDER_J94SP2QO45E6R8X2M_");
		return thinAppConfig;
	}
	
	/**
	 * Restores the password only while this bean still holds the placeholder. The argument must be
	 * an AppsConfig or the cast throws.
	 */
	public void repopulateSensitiveData(ConfigBean configBean) {
		if("_PASSWORD_PLACEHOLDER_J94SP2QO45E6R8X2M_".equals(this.getSharePassword()))
			this.setSharePassword(((AppsConfig)configBean).getSharePassword());
	}
}
