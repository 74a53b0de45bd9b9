/*
 * Stamps the inherited type with "DESKTONEDESKTOP" on construction, matching DesktoneDesktop, and
 * adds a resetAllowed flag.
 */
package com.vmware.horizon.rest.entity;

public class DesktoneDesktopResourceDetails extends DesktoneResourceDetails {
    public static String TYPE = "DESKTONEDESKTOP";
    /**
     * Primitive, so it reads false until setResetAllowed(true) is called.
     */
    private boolean resetAllowed;

    public DesktoneDesktopResourceDetails() {
        super();
        setType(TYPE);
    }
    
	public boolean isResetAllowed() {
		return resetAllowed;
	}

	public void setResetAllowed(boolean resetAllowed) {
		this.resetAllowed = resetAllowed;
	}
}
