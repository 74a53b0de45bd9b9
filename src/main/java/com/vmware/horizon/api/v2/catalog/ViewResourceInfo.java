/*
 * Abstract base for catalog resources that describe a pool. It adds to AuthInfo the pool's
 * external id, name, type and source, the reset and cloud-pod flags, per-pod info, client types
 * and a default launch client. externalId and poolName must be non-blank and clientTypes
 * non-empty, so a fresh instance fails validation until they are set. Unknown JSON properties are
 * ignored when a subclass is deserialized, so extra fields are dropped without error.
 */
package com.vmware.horizon.api.v2.catalog;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ViewResourceInfo extends AuthInfo {
    /**
     * NotBlank rejects null, empty and whitespace-only strings; the message key is the error
     * reported.
     */
    @NotBlank(message = "viewpool.externalid.required")
    private String externalId;

    @NotBlank(message = "viewpool.poolname.required")
    private String poolName;

    private String poolType;
    private String poolSource;
    private boolean resetAllowed;
    private boolean cloudPod;
    private List<ViewPodInfo> viewPodInfos;

    /**
     * NotEmpty fails on both a null list and an empty one.
     */
    @NotEmpty(message = "viewpool.clienttypes.required")
    private List<String> clientTypes;

    /**
     * Starts as "NONE", so it passes this check unless the setter later stores null or a blank
     * string.
     */
    @NotBlank(message = "app.defaultLaunchClient.invalid")
    private String defaultLaunchClient = "NONE";

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(final String externalid) {
        this.externalId = externalid;
    }

    public String getPoolName() {
        return poolName;
    }

    public void setPoolName(final String poolName) {
        this.poolName = poolName;
    }

    /**
     *
     * @return the type of the pool
     */
    public String getPoolType() {
        return this.poolType;
    }

    /**
     *
     * @param poolType the type of the pool
     */
    public void setPoolType(final String poolType) {
        this.poolType = poolType;
    }

    /**
     *
     * @return Source for the pool.
     */
    public String getPoolSource() {
        return this.poolSource;
    }

    /**
     * @param poolSource Source for the pool.
     */
    public void setPoolSource(final String poolSource) {
        this.poolSource = poolSource;
    }

    
    /**
     *
     * @return flag to indicate if resetting desktops is allowed
     */
    public boolean getResetAllowed() {
        return this.resetAllowed;
    }

    /**
     *
     * @param resetAllowed - flag to indicate if resetting desktops is allowed
     */
    public void setResetAllowed(final boolean resetAllowed) {
        this.resetAllowed = resetAllowed;
    }

    public List<String> getClientTypes() {
        return clientTypes;
    }

    public void setClientTypes(List<String> clientTypes) { this.clientTypes = clientTypes; }
    public List<ViewPodInfo> getViewPodInfos() {
        return viewPodInfos;
    }

    public void setViewPodInfos(List<ViewPodInfo> viewPodInfos) {
        this.viewPodInfos = viewPodInfos;
    }

    public boolean isCloudPod() {
        return cloudPod;
    }

    public void setCloudPod(final boolean cloudPod) {
        this.cloudPod = cloudPod;
    }

    public String getDefaultLaunchClient() {
        return this.defaultLaunchClient;
    }

    public void setDefaultLaunchClient(String defaultLaunchClient) {
        this.defaultLaunchClient = defaultLaunchClient;
    }
}
