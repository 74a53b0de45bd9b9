/*
 * Resource details for a package, holding package id, version id and share path as plain strings.
 * The constructor stamps the type string. The class is Serializable and ignores unknown JSON
 * properties.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Resource details of an App-V package.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppVPackageResourceDetails extends ResourceDetails implements Serializable {

    /**
     * A fixed UID keeps Java serialization from deriving one from the class shape, so an
     * incompatible field change has to raise it by hand.
     */
    private static final long serialVersionUID = 1L;

    public static String TYPE = "APPV";

    private String packageId;

    private String versionId;

    private String sharePath;

    public AppVPackageResourceDetails() {
        super();
        // Set after super() returns, so any type chosen by the superclass constructor is replaced
        // with TYPE.
        setType(TYPE);
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getSharePath() {
        return sharePath;
    }

    public void setSharePath(String sharePath) {
        this.sharePath = sharePath;
    }
}
