/*
 * Holds the data of one XenApp delivery group: several strings, two flags, two counts and two
 * identifiers, each with a plain getter and setter. No accessor reads any field but its own, so
 * setters may run in any order, and each getter returns what its setter last stored.
 */
package com.vmware.horizon.api.v2.catalog.xenapp;

import javax.annotation.Nonnull;

/**
 * Adds delivery group details to the inherited XenApp fields and their validation.
 */
public class XenAppDeliveryGroupResourceInfo extends AbstractXenAppResourceInfo
{
    /**
     * The Nonnull marks are annotations only; these fields stay null until their setters run.
     */
    @Nonnull
    private String browserName;

    @Nonnull
    private String desktopDeliveryType;

    @Nonnull
    private String desktopKind;

    private boolean inMaintenanceMode;

    private boolean secureIcaRequired;

    @Nonnull
    private String sessionSupport;

    @Nonnull
    private String tags;

    /**
     * Both counts start at 0, and no range check applies to them.
     */
    private int totalApplications;

    private int totalDesktops;

    private String desktopUid;

    private String deliveryGroupUid;

    @Nonnull
    public String getDesktopDeliveryType()
    {
        return this.desktopDeliveryType;
    }

    /**
     * Stores the reference as given, with no trimming and no empty or null check, so an empty
     * string reads back as empty.
     */
    public void setDesktopDeliveryType(@Nonnull String desktopDeliveryType)
    {
        this.desktopDeliveryType = desktopDeliveryType;
    }

    @Nonnull
    public String getDesktopKind()
    {
        return this.desktopKind;
    }

    public void setDesktopKind(@Nonnull String desktopKind)
    {
        this.desktopKind = desktopKind;
    }

    /**
     * Returns false until setIsMaintenanceMode runs, since a boolean field starts false.
     */
    public boolean isInMaintenanceMode()
    {
        return this.inMaintenanceMode;
    }

    /**
     * The setter name differs from the getter's property name, so bean-style tools see two
     * separate names; keep both names as they are.
     */
    public void setIsMaintenanceMode(boolean isMaintenanceMode)
    {
        this.inMaintenanceMode = isMaintenanceMode;
    }

    public boolean isSecureIcaRequired()
    {
        return this.secureIcaRequired;
    }

    /**
     * Shares the naming mismatch of setIsMaintenanceMode: the getter implies the property
     * secureIcaRequired, while this setter implies isSecureIcaRequired.
     */
    public void setIsSecureIcaRequired(boolean secureIcaRequired)
    {
        this.secureIcaRequired = secureIcaRequired;
    }

    @Nonnull
    public String getSessionSupport()
    {
        return this.sessionSupport;
    }

    /**
     * No check ties this string to desktopKind or desktopDeliveryType, so any combination of
     * values can be stored.
     */
    public void setSessionSupport(@Nonnull String sessionSupport)
    {
        this.sessionSupport = sessionSupport;
    }

    @Nonnull
    public String getTags()
    {
        return this.tags;
    }

    public void setTags(@Nonnull String tags)
    {
        this.tags = tags;
    }

    public int getTotalApplications()
    {
        return this.totalApplications;
    }

    public void setTotalApplications(int totalApplications)
    {
        this.totalApplications = totalApplications;
    }

    public int getTotalDesktops()
    {
        return this.totalDesktops;
    }

    public void setTotalDesktops(int totalDesktops)
    {
        this.totalDesktops = totalDesktops;
    }

    public String getDesktopUid()
    {
        return this.desktopUid;
    }

    public void setDesktopUid(String desktopUid)
    {
        this.desktopUid = desktopUid;
    }

    public String getDeliveryGroupUid()
    {
        return this.deliveryGroupUid;
    }

    public void setDeliveryGroupUid(String deliveryGroupUid)
    {
        this.deliveryGroupUid = deliveryGroupUid;
    }

    /**
     * XenAppResourceInfo declares its own unannotated browserName; the two are separate fields,
     * each read only through its own class.
     */
    @Nonnull
    public String getBrowserName()
    {
        return this.browserName;
    }

    public void setBrowserName(@Nonnull String browserName)
    {
        this.browserName = browserName;
    }
}
