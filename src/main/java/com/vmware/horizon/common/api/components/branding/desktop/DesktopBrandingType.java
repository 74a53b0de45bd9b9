/*
 * Enumerates desktop branding types; the only constant, WINDOWS, carries the
 * DESKTOP_BRANDING_TYPE_WINDOWS string returned by getDesktopType.
 */
package com.vmware.horizon.common.api.components.branding.desktop;

public enum DesktopBrandingType {
    WINDOWS( DesktopBrandingConstants.DESKTOP_BRANDING_TYPE_WINDOWS );

    private String desktopType;

    private DesktopBrandingType(String desktopType) {
        this.desktopType = desktopType;
    }

    public String getDesktopType() {
        return desktopType;
    }
}
