/*
 * Wraps a PhotoSyncSchedule as a media type whose JSON shows the schedule's own fields inline. It
 * also carries a link under REL_PHOTO_SYNC, which setPhotoSyncUri writes and getPhotoSyncUri reads
 * back through the inherited link support.
 */
package com.vmware.horizon.connector.management.rest.media.syncprofile.eds;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.syncprofile.PhotoSyncSchedule;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * To hold the general configuration for User photo sync schedule config info.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class DirectoryPhotoSyncScheduleConfigMedia extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME =
        "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.photosync.schedule.v2+json";
    public static final String REL_PHOTO_SYNC = "hw-photo-sync";

    /**
     * Jackson writes and reads the schedule's properties at the top level of the payload, not
     * under a nested key, and the initializer gives the no-argument path an empty schedule.
     */
    @JsonUnwrapped
    private PhotoSyncSchedule photoSyncSchedule = new PhotoSyncSchedule();

    private DirectoryPhotoSyncScheduleConfigMedia() {
        super();
    }

    /**
     * Creates the instance of class.
     * 
     * @param photoSyncSchedule to carry photoSyncSchedule details.
     */
    public DirectoryPhotoSyncScheduleConfigMedia(final PhotoSyncSchedule photoSyncSchedule) {
        super();
        // Replaces the default schedule, so a null argument makes getPhotoSyncSchedule return
        // null.
        this.photoSyncSchedule = photoSyncSchedule;
    }

    /**
     * Getter photoSyncSchedule schedule
     * 
     * @return photoSyncSchedule.
     */
    public PhotoSyncSchedule getPhotoSyncSchedule() {
        return photoSyncSchedule;
    }

    public void setPhotoSyncUri(URI photoSyncUri) {
        addLink(REL_PHOTO_SYNC, new Link(photoSyncUri));
    }

    /**
     * Kept out of the JSON properties, because the URI lives only in the link set and is found by
     * the same rel key.
     */
    @JsonIgnore
    public URI getPhotoSyncUri() {
        return getUri(REL_PHOTO_SYNC);
    }

}
