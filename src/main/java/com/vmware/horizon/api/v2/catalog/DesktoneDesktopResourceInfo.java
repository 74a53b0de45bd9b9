/*
 * Holds the catalog data for a desktop resource: whether the desktop is static, an optional
 * pattern id and name for that static desktop, and whether reset is allowed. Each field has a
 * plain getter and setter with no checks.
 */
package com.vmware.horizon.api.v2.catalog;

import javax.annotation.Nullable;

public class DesktoneDesktopResourceInfo extends DesktoneResourceInfo{

    boolean staticDesktop;
    /**
     * This and staticDesktopName may be null, and nothing here ties either one to the
     * staticDesktop flag, so a caller can set one without the other.
     */
    @Nullable
    String staticDesktopPatternId;
    @Nullable
    String staticDesktopName;
    private boolean resetAllowed;

    @Nullable
    public String getStaticDesktopPatternId() {
        return staticDesktopPatternId;
    }

    public void setStaticDesktopPatternId(@Nullable String staticDesktopPatternId) {
        this.staticDesktopPatternId = staticDesktopPatternId;
    }

    public boolean isStaticDesktop() {
        return staticDesktop;
    }

    public void setStaticDesktop(boolean staticDesktop) {
        this.staticDesktop = staticDesktop;
    }

    @Nullable
    public String getStaticDesktopName() {
        return staticDesktopName;
    }

    public void setStaticDesktopName(@Nullable String staticDesktopName) {
        this.staticDesktopName = staticDesktopName;
    }

    public boolean isResetAllowed() {
        return resetAllowed;
    }

    public void setResetAllowed(@Nullable boolean resetAllowed) {
        this.resetAllowed = resetAllowed;
    }
}
