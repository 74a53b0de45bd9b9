/*
 * Holds the integration settings for a set of pods: the pod list, sync schedule, identity
 * collection, default launch client and last sync status, on top of the base integration config.
 * The two sensitive-data overrides work as a pair. cloneWithoutSensitiveData yields a copy whose
 * pod passwords are masked. repopulateSensitiveData later restores real passwords into an edited
 * config by matching its pods to a stored config by GUID.
 */
package com.vmware.horizon.connector.model.resourcesync.view;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.common.api.components.entitlements.ActivationPolicy;
import com.vmware.horizon.common.utils.launchclients.LaunchClientType;
import com.vmware.horizon.connector.model.ConfigBean;
import com.vmware.horizon.connector.model.SyncSchedule;
import com.vmware.horizon.connector.model.resourcesync.IdentityCollection;
import com.vmware.horizon.connector.model.resourcesync.IntegrationBaseConfig;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.validator.constraints.NotBlank;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ViewConfig extends IntegrationBaseConfig {
    private boolean enabled;
    /**
     * Starts empty rather than null, so loops over the pods see zero pods on a fresh config.
     */
    private List<ViewPod> viewPods = new ArrayList<>();
    private SyncSchedule syncSchedule;
    private IdentityCollection identityCollection;
    private boolean performDirectorySync;
    private String lastSyncDate;
    private String lastSyncStatus;

    @NotBlank(message = "app.defaultLaunchClient.invalid")
    private String defaultLaunchClient = LaunchClientType.NONE.toString();

    private boolean vcs5XAdded = false;

    private boolean removeDuplicates = false;

    public ViewConfig() {
        super();
        // New configs default to automatic activation; callers can change it afterwards.
        setActivationPolicy(ActivationPolicy.automaticActivation);
    }

    /**
     * Returns true whenever directory sync is on, even if the stored flag is false. For example,
     * with performDirectorySync true and vcs5XAdded false, it still returns true.
     */
    public boolean isVcs5XAdded() {
        return performDirectorySync || vcs5XAdded;
    }

    public void setVcs5XAdded(boolean vcs5XAdded) {
        this.vcs5XAdded = vcs5XAdded;
    }

    public SyncSchedule getSyncSchedule() {
        return syncSchedule;
    }

    public List<ViewPod> getViewPods() {
        return viewPods;
    }

    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public String getLastSyncStatus() {
        return lastSyncStatus;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setViewPods(List<ViewPod> viewPods) {
        this.viewPods = viewPods;
    }

    public void setSyncSchedule(SyncSchedule syncSchedule) {
        this.syncSchedule = syncSchedule;
    }

    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public void setLastSyncStatus(String lastSyncStatus) {
        this.lastSyncStatus = lastSyncStatus;
    }

    public IdentityCollection getIdentityCollection() {
        return identityCollection;
    }

    public void setIdentityCollection(IdentityCollection identityCollection) {
        this.identityCollection = identityCollection;
    }

    public boolean isPerformDirectorySync() {
        return performDirectorySync;
    }

    public void setPerformDirectorySync(boolean performDirectorySync) {
        this.performDirectorySync = performDirectorySync;
    }

    public boolean isRemoveDuplicates() {
        return removeDuplicates;
    }

    public void setRemoveDuplicates(boolean removeDuplicates) {
        this.removeDuplicates = removeDuplicates;
    }

    @Override
    public void repopulateSensitiveData(ConfigBean configBean) {
        // The argument must be a ViewConfig, or the cast throws ClassCastException.
        ViewConfig stateViewConfig = (ViewConfig) configBean;
        // Match pods by GUID and restore each one's password from the stored state
        for (int i = 0; i < this.getViewPods().size(); i++) {
            // A pod in this config with no match in the stored state keeps whatever password it
            // already holds.
            ViewPod stateViewPod = null;
            for (int j = 0; j < stateViewConfig.getViewPods().size(); j++) {
                // GUIDs are compared without regard to case, and the first stored pod that matches
                // wins. Every stored pod needs a non-null GUID, or this call throws
                // NullPointerException.
                if (stateViewConfig.getViewPods().get(j).getViewPodGUID().equalsIgnoreCase(this.getViewPods().get(i).getViewPodGUID())) {
                    stateViewPod = stateViewConfig.getViewPods().get(j);
                    break;
                }
            }

            if (stateViewPod != null) {
                this.getViewPods().get(i).repopulateSensitiveData(stateViewPod);
            }
        }

    }

    @Override
    public ConfigBean cloneWithoutSensitiveData() {
        // The loop writes masked passwords into the pod objects the copy's list holds, whatever
        // clone placed there.
        ViewConfig viewConfig = (ViewConfig) clone();
        for (ViewPod viewPod : viewConfig.getViewPods()) {
            // Each pod's own clone decides the value: a non-empty password becomes the
            // placeholder, and a null or empty one is kept.
            viewPod.setPassword(((ViewPod) viewPod.cloneWithoutSensitiveData()).getPassword());
        }
        return viewConfig;
    }

    public String getDefaultLaunchClient() {
        return defaultLaunchClient;
    }

    public void setDefaultLaunchClient(String defaultLaunchClient) {
        this.defaultLaunchClient = defaultLaunchClient;
    }
}
