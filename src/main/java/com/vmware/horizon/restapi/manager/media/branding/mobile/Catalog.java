/*
 * Holds the mobile catalog page's branding: three color strings plus flags for showing a pattern
 * and for using the launcher branding. Values are set once through the public constructor and only
 * read afterwards, since there are no setters. The private no-argument constructor leaves every
 * field null or false for deserialization.
 */
package com.vmware.horizon.restapi.manager.media.branding.mobile;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

/**
 * Mobile pin configuration color sets for the catalog page
 *
 */
public class Catalog extends AbstractMediaType {

    private String backgroundColor;
    private String titleBarColor;
    private String titleBarTextColor;
    private boolean showPattern;
    private boolean useLauncherBranding;

    private Catalog() {
        // Default constructor required serialization
    }

    /**
     * Arguments map one-to-one onto the fields in the same order, and nothing checks the color
     * strings.
     */
    public Catalog(String backgroundColor, String titleBarColor, String titleBarTextColor, boolean showPattern, boolean useLauncherBranding) {
        this.backgroundColor = backgroundColor;
        this.titleBarColor = titleBarColor;
        this.titleBarTextColor = titleBarTextColor;
        this.showPattern = showPattern;
        this.useLauncherBranding = useLauncherBranding;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getTitleBarColor() {
        return titleBarColor;
    }

    public String getTitleBarTextColor() {
        return titleBarTextColor;
    }

    public boolean isShowPattern() {
        return showPattern;
    }

    public boolean isUseLauncherBranding() {
        return useLauncherBranding;
    }
}
