/*
 * Pairs a sync schedule with the name of the user attribute that holds the photo, which defaults
 * to thumbnailPhoto. @Valid makes Bean Validation also check the limits of the nested schedule.
 */
package com.vmware.horizon.connector.management.model.syncprofile;

import java.io.Serializable;

import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;

public class PhotoSyncSchedule implements Serializable {

    public static final String PHOTO_ATTRIBUTE = "thumbnailPhoto";

    @Valid
    private SyncSchedule syncSchedule;

    private String photoAttribute = PHOTO_ATTRIBUTE;

    public PhotoSyncSchedule() {}

    /**
     * Unlike the setter, this assigns photoAttribute directly, so a null or empty value here
     * replaces the default.
     */
    public PhotoSyncSchedule(SyncSchedule schedule, String photoAttribute) {
        this.syncSchedule = schedule;
        this.photoAttribute = photoAttribute;
    }

    public void setSyncSchedule(SyncSchedule syncSchedule) {
        this.syncSchedule = syncSchedule;
    }

    public SyncSchedule getSyncSchedule() {
        return syncSchedule;
    }

    // An empty value keeps the current attribute
    public void setPhotoAttribute(String photoAttribute) {
        // isNotEmpty also rejects null, but a whitespace-only value such as " " is accepted.
        if (StringUtils.isNotEmpty(photoAttribute)) {
            this.photoAttribute = photoAttribute;
        }
    }

    public String getPhotoAttribute() {
        return photoAttribute;
    }
}
