package com.vmware.horizon.connector.management.rest.media.syncprofile.eds;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.syncprofile.SyncSchedule;
import com.vmware.horizon.connector.management.rest.media.syncprofile.AbstractSyncProfileInfo;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * To hold the general configuration for User sync schedule config info.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class DirectorySyncScheduleConfigMedia extends AbstractSyncProfileInfo {

    public static final String MEDIA_TYPE_NAME =
        "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.syncschedule.v2" + "+json";

    /**
     * Unwrapped, so the schedule's fields form the body directly. The default instance keeps it
     * non-null after no-arg construction.
     */
    @JsonUnwrapped
    private SyncSchedule syncSchedule = new SyncSchedule();

    /**
     * Only for reflective construction.
     */
    private DirectorySyncScheduleConfigMedia() {
        super();
    }

    /**
     * Creates the instance of class.
     * 
     * @param syncSchedule to carry syncSchedule details.
     */
    public DirectorySyncScheduleConfigMedia(final SyncSchedule syncSchedule) {
        super();
        // A null argument replaces the default instance, and getSyncSchedule then returns null.
        this.syncSchedule = syncSchedule;
    }

    /**
     * Getter syncSchedule schedule
     * 
     * @return syncSchedule.
     */
    public SyncSchedule getSyncSchedule() {
        return syncSchedule;
    }
}
