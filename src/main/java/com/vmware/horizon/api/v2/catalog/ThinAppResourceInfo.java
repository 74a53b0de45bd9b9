package com.vmware.horizon.api.v2.catalog;

import java.util.List;

import javax.validation.Valid;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;

/**
 * The required fields are enforced by bean validation only when a validator runs. The setters
 * accept null or blank values.
 */
public class ThinAppResourceInfo extends AuthInfo {
    @NotBlank(message = "thinApp.thinAppPath.required")
    private String thinAppPath;
    @NotBlank(message = "thinApp.thinAppGuid.required")
    private String thinAppGuid;

    /**
     * Starts as DEFAULT, so an unset mode reads as DEFAULT rather than null. Passing null to the
     * setter replaces that default.
     */
    private LaunchMode preferredLaunchMode = LaunchMode.DEFAULT;

    @Valid
    @NotEmpty(message = "thinApp.thinAppEntries.required")
    private List<ThinAppEntry> thinAppEntries;

    /**
     * @return the thinAppGuid
     */
    public String getThinAppGuid() {
        return thinAppGuid;
    }

    /**
     * @param moduleGuid the thinAppGuid to set
     */
    public void setThinAppGuid(String moduleGuid) {
        this.thinAppGuid = moduleGuid;
    }

    /**
     * @return the thinAppPath
     */
    public String getThinAppPath() {
        return thinAppPath;
    }

    /**
     * @param thinAppPath the thinAppPath to set
     */
    public void setThinAppPath(String thinAppPath) {
        this.thinAppPath = thinAppPath;
    }

    /**
     * @return the thinAppEntries
     */
    public List<ThinAppEntry> getThinAppEntries() {
        return thinAppEntries;
    }

    /**
     * @param thinAppEntries the thinAppEntries to set
     */
    public void setThinAppEntries(List<ThinAppEntry> thinAppEntries) {
        this.thinAppEntries = thinAppEntries;
    }

    /**
     * @return Get the launch mode preferred by the administrator
     */
    public LaunchMode getPreferredLaunchMode() {
        return preferredLaunchMode;
    }

    /**
     * Set the launch mode preferred by the administrator.
     */
    public void setPreferredLaunchMode(LaunchMode preferredLaunchMode) {
        this.preferredLaunchMode = preferredLaunchMode;
    }
    
}
