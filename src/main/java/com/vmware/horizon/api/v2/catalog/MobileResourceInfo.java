/*
 * Abstract base for mobile app info: app id, OS, minimum API level, device compatibility and a
 * list of icons. Bean Validation enforces the required values and length limits. Subclasses supply
 * createUuid. getHighestResolutionIcon walks MobileIconType.qualityOrder against the icon list to
 * pick the best icon.
 */
package com.vmware.horizon.api.v2.catalog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;

/**
 * A collection of properties of a mobile resource.
 */
public abstract class MobileResourceInfo extends AuthInfo {

    /**
     * Required and at most 255 characters; minApiLevel below is likewise required and limited to
     * 15 characters.
     */
    @NotBlank(message = "application.id.required")
    @Size(max = 255, message = "application.id.invalid")
    private String appId;

    @NotNull(message = "application.osType.required")
    private OsType osType;
    @NotBlank(message = "application.minApiLevel.required")
    @Size(max = 15, message = "application.minApiLevel.invalid")
    private String minApiLevel;
    @NotNull(message = "application.mobile.compatibility.required")
    private MobileDeviceCompatibility deviceCompatibility;

    /**
     * Starts empty, but setIcons stores whatever reference it is given, including null.
     * getHighestResolutionIcon requires a non-null list.
     */
    private List<MobileResourceIcon> icons = new ArrayList<>();
    public MobileResourceInfo() { }

    protected MobileResourceInfo(String appId, String minApiLevel, OsType osType, MobileDeviceCompatibility deviceCompatibility) {
        this.appId = appId;
        this.minApiLevel = minApiLevel;
        this.osType = osType;
        this.deviceCompatibility = deviceCompatibility;
    }

    public abstract UUID createUuid();

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public OsType getOsType() {
        return osType;
    }

    public void setOsType(OsType osType) {
        this.osType = osType;
    }

    public String getMinApiLevel() {
        return minApiLevel;
    }

    public void setMinApiLevel(String minApiLevel) {
        this.minApiLevel = minApiLevel;
    }

    public MobileDeviceCompatibility getDeviceCompatibility() {
        return deviceCompatibility;
    }

    public void setDeviceCompatibility(MobileDeviceCompatibility deviceCompatibility) {
        this.deviceCompatibility = deviceCompatibility;
    }

    public void setIcons(List<MobileResourceIcon> icons) {
        this.icons = icons;
    }

    public List<MobileResourceIcon> getIcons() {
        return icons;
    }

    /**
     * The outer loop runs over quality ranks, so the best type wins wherever it sits in the list.
     * For icons [custom, standard phone, high-resolution phone], it returns the high-resolution
     * phone icon. If no icon has one of the four ranked types, it falls back to the first icon; an
     * empty list gives null.
     */
    public MobileResourceIcon getHighestResolutionIcon() {
        for (MobileIconType iconType : MobileIconType.qualityOrder) {
            for (MobileResourceIcon iconInfo : icons) {
                if (iconInfo.getIconType() == iconType) {
                    return iconInfo;
                }
            }
        }
        return icons.size() > 0 ? icons.get(0) : null; // No icons provided for this app, return null
    }

    public boolean isIosType() {
        return getOsType() == OsType.IOS;
    }
}
