/*
 * Resource info for a Desktone-delivered application. It adds optional icon data and three
 * required values (primary file location, application id and application name) to the Desktone
 * base type. Bean Validation reports a blank required value under the message key on its field.
 * The icon location, bytes and hash may be left null.
 */
package com.vmware.horizon.api.v2.catalog;

import org.hibernate.validator.constraints.NotBlank;

public class DesktoneApplicationResourceInfo extends DesktoneResourceInfo {
    private String iconLocation;

    private byte[] iconBytes;

    @NotBlank(message = "desktoneApplication.primaryFileLocation.required")
    private String primaryFileLocation;

    @NotBlank(message = "desktoneApplication.applicationId.required")
    private String applicationId;

    @NotBlank(message = "desktoneApplication.applicationName.required")
    private String applicationName;

    private String iconHash;

    public String getIconHash() {
        return iconHash;
    }

    public void setIconHash(String iconHash) {
        this.iconHash = iconHash;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made through it alter this object's
     * icon bytes.
     */
    public byte[] getIconBytes() {
        return iconBytes;
    }

    /**
     * Keeps the caller's array reference, so later edits to that array show through here.
     */
    public void setIconBytes(byte[] iconBytes) {
        this.iconBytes = iconBytes;
    }

    public String getIconLocation() {
        return iconLocation;
    }

    public void setIconLocation(String iconLocation) {
        this.iconLocation = iconLocation;
    }

    public String getPrimaryFileLocation() {
        return primaryFileLocation;
    }

    public void setPrimaryFileLocation(String primaryFileLocation) {
        this.primaryFileLocation = primaryFileLocation;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationId() {
        return this.applicationId;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationName() {
        return this.applicationName;
    }

}
