/*
 * Describes a desktop pool on top of AbstractDesktonePool, adding optional static-desktop details
 * and a reset permission. The constructor stamps the inherited type from the mutable static TYPE,
 * so setTYPE affects only desktops built afterwards. Nothing here ties staticDesktop to the
 * pattern id or name: either may be null whatever the flag says.
 */
package com.vmware.horizon.rest.entity;

import java.io.Serializable;

import javax.annotation.Nullable;

public class DesktoneDesktop extends AbstractDesktonePool implements Serializable {
    public static String TYPE = "DESKTONEDESKTOP";

    /**
     * Package-private and nullable; no constraint requires it even when staticDesktop is true.
     */
    @Nullable
    String staticDesktopPatternId;

    @Nullable
    String staticDesktopName;

    /**
     * Package-private primitive, false until set.
     */
    boolean staticDesktop;

    /**
     * Defaults to false; it shares its name with the flag in DesktoneDesktopResourceDetails, and
     * nothing here keeps the two in step.
     */
    private boolean resetAllowed;

    public DesktoneDesktop() {
        super();
        setType(TYPE);
    }
    
    public static String getTYPE() {
        return TYPE;
    }

    public static void setTYPE(String TYPE) {
        DesktoneDesktop.TYPE = TYPE;
    }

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

	public void setResetAllowed(boolean resetAllowed) {
		this.resetAllowed = resetAllowed;
	}
}
