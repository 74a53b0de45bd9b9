/*
 * Mutable bean for one virtual app collection sync alert record: the profile ID, the sync
 * timestamp and the list of connector alerts. It relies on the implicit no-arg constructor, and
 * each field is filled in through its setter.
 */
package com.vmware.horizon.connector.management.rest.media.syncprofile;

import com.vmware.horizon.connector.management.model.syncprofile.ConnectorAlerts;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.sql.Timestamp;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Connector Alert for virtual app collection sync.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ResourceSyncProfileConnectorAlert extends AbstractMediaType {

    /**
     * Content type identifier for a single alert record.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager." +
            "connector.resourcesyncprofile.sync.alert+json";

    /**
     * Defaults to 0 until setProfileId is called; the object fields default to null.
     */
    private int profileId;
    private Timestamp syncTimestamp;
    private List<ConnectorAlerts> alerts;

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public Timestamp getSyncTimestamp() {
        return syncTimestamp;
    }

    public void setSyncTimestamp(Timestamp syncTimestamp) {
        this.syncTimestamp = syncTimestamp;
    }

    public List<ConnectorAlerts> getAlerts() {
        return alerts;
    }

    /**
     * Stores the list reference as given, so later changes to that list show up here.
     */
    public void setAlerts(List<ConnectorAlerts> alerts) {
        this.alerts = alerts;
    }
}
