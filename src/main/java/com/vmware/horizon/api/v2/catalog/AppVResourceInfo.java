/*
 * Resource info for an App-V package. It holds three required identifiers (share path, package id
 * and version id), which Bean Validation checks, plus a list of entry points. The entry-point list
 * is one final instance that the setter refills in place, so a list returned by getEntryPoints
 * stays live.
 */
package com.vmware.horizon.api.v2.catalog;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;

public class AppVResourceInfo extends AuthInfo {
   /**
    * The accessors call this the AppV share path, but the field itself is named appvPath.
    */
   @NotBlank(message = "appv.appvPath.required")
    private String appvPath;
   @NotBlank(message = "appv.appvPackageId.required")
    private String appvPackageId;
   @NotBlank(message = "appv.appvVersionId.required")
    private String appvVersionId;
    
    @NotNull
    private final List<AppVEntryPoint> entryPoints = new ArrayList<AppVEntryPoint>();

    public String getAppVSharePath() {
        return appvPath;
    }

    public void setAppVSharePath(String appVSharePath) {
        this.appvPath = appVSharePath;
    }

    public String getAppVPackageId() {
        return appvPackageId;
    }

    public void setAppVPackageId(String appVPackageId) {
        this.appvPackageId = appVPackageId;
    }

    public String getAppVVersionId() {
        return appvVersionId;
    }

    public void setAppVVersionId(String appVVersionId) {
        this.appvVersionId = appVVersionId;
    }

    public List<AppVEntryPoint> getEntryPoints() {
        return entryPoints;
    }

    public int getEntryPointCount() {
        return entryPoints.size();
    }

    public AppVEntryPoint getEntryPoint(int i) {
        return entryPoints.get(i);
    }

    public void setEntryPoints(List<AppVEntryPoint> entryPoints) {
        // The argument is copied before clearing, so passing back the list from getEntryPoints
        // (the same object) keeps its items instead of emptying it first. A null argument leaves
        // the list empty.
        List<AppVEntryPoint> source = entryPoints == null ? null : new ArrayList<AppVEntryPoint>(entryPoints);
        this.entryPoints.clear();
        if (source != null) {
            this.entryPoints.addAll(source);
        }
    }

}
