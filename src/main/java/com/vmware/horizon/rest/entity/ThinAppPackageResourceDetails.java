/*
 * Resource-details form of a ThinApp package: a ResourceDetails whose type the constructor sets
 * from ResourceType.THINAPP. It carries a launch URL, a GUID, a version, a package name,
 * executable paths, app files and a lease time. Each field is marked @JsonProperty, so Jackson
 * maps it directly by field name. The list fields stay null until set.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.common.api.components.entitlements.ResourceType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ThinAppPackageResourceDetails extends ResourceDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Computed once when the class loads; it is public and not final, so a reassignment affects
     * only instances built later.
     */
    public static String TYPE = ResourceType.THINAPP.toString();

    @JsonProperty
    private String launchUrl;

    @JsonProperty
    private String guid;

    @JsonProperty
    private String appVersion;

    @JsonProperty
    private List<String> appExePaths;

    @JsonProperty
    private List<ThinAppResourceDetails> appFiles;

    @JsonProperty
    private Long leaseTime;

    @JsonProperty
    private String packageName;

    public ThinAppPackageResourceDetails() {
        super();
        this.setType(TYPE);
    }

    /**
     * Overrides the inherited accessor so the launch URL is held in this class's own field.
     */
    @Override
    public String getLaunchUrl() {
        return launchUrl;
    }

    @Override
    public void setLaunchUrl(String launchUrl) {
        this.launchUrl = launchUrl;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPackageName(){
        return packageName;
    }

    public void setPackageName(String name){
        packageName = name;
    }

    public List<String> getAppExePaths() {
        return appExePaths;
    }

    /**
     * Replaces any existing list with a new one holding only appExePath.
     */
    public void setAppExePath(String appExePath) {
        this.appExePaths = new ArrayList<String>();
        this.appExePaths.add(appExePath);
    }

    public void setAppExePaths(List<String> appExePaths) {
        this.appExePaths = appExePaths;
    }

    public List<ThinAppResourceDetails> getAppFiles() {
        return appFiles;
    }

    /**
     * Replaces the file list with a single-element list; earlier entries are dropped.
     */
    public void setAppFile(ThinAppResourceDetails appExePath) {
        this.appFiles = new ArrayList<ThinAppResourceDetails>();
        this.appFiles.add(appExePath);
    }

    public void setAppFiles(List<ThinAppResourceDetails> appFiles) {
        this.appFiles = appFiles;
    }

    public Long getLeaseTime() {
        return leaseTime;
    }

    public void setLeaseTime(Long leaseTime) {
        this.leaseTime = leaseTime;
    }
}
