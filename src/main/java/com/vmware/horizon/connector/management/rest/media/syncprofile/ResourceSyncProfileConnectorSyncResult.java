/*
 * Ties a result summary to the profile and connector it belongs to, and is exchanged under
 * MEDIA_TYPE_NAME.
 */
package com.vmware.horizon.connector.management.rest.media.syncprofile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

/**
 * One run of a resource sync profile on a connector, as listed by ResourceSyncProfileSyncResults.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceSyncProfileConnectorSyncResult extends AbstractMediaType {

    /**
     * Joining two literals still gives a compile-time constant, so it can be used in annotations.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager."
        + "connector.resourcesyncprofile.sync.result+json";

    /**
     * Primitive int, so an unset profile reads as 0 rather than null.
     */
    private int profileId;

    private String connectorId;

    /**
     * Null until set. The counts live in this summary object, not in this class.
     */
    private ResourceSyncProfileConnectorSyncResultSummary summary;

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public String getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(String connectorId) {
        this.connectorId = connectorId;
    }

    public ResourceSyncProfileConnectorSyncResultSummary getSummary() {
        return summary;
    }

    public void setSummary(ResourceSyncProfileConnectorSyncResultSummary summary) {
        this.summary = summary;
    }
}
