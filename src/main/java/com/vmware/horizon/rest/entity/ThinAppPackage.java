/*
 * Describes a ThinApp package as an Application whose type is fixed to THINAPP at construction. It
 * adds a launch URL, a GUID, a version, executable paths, contained app files and a lease time.
 * The list fields have no default, so their getters return null until a setter runs.
 */
package com.vmware.horizon.rest.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ThinAppPackage extends Application implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Public and not final, so reassigning it changes the type stamped on packages built
     * afterwards.
     */
    public static String TYPE = "THINAPP";

    private String launchUrl;

    private String guid;

    private String appVersion;

    private List<String> appExePaths;

    private List<ThinAppApplication> appFiles;

    private Long leaseTime;

    public ThinAppPackage() {
        super();
        this.setType(TYPE);
    }


    public String getLaunchUrl() {
        return launchUrl;
    }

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

    public List<String> getAppExePaths() {
        return appExePaths;
    }

    /**
     * Discards any existing paths and leaves a new one-element list holding only appExePath.
     */
    public void setAppExePath(String appExePath) {
        this.appExePaths = new ArrayList<String>();
        this.appExePaths.add(appExePath);
    }

    public void setAppExePaths(List<String> appExePaths) {
        this.appExePaths = appExePaths;
    }

    public List<ThinAppApplication> getAppFiles() {
        return appFiles;
    }

    /**
     * Like setAppExePath, replaces the whole list with a new one holding only the given file.
     */
    public void setAppFile(ThinAppApplication appExePath) {
        this.appFiles = new ArrayList<ThinAppApplication>();
        this.appFiles.add(appExePath);
    }

    public void setAppFiles(List<ThinAppApplication> appFiles) {
        this.appFiles = appFiles;
    }

    public Long getLeaseTime() {
        return leaseTime;
    }

    public void setLeaseTime(Long leaseTime) {
        this.leaseTime = leaseTime;
    }
}
