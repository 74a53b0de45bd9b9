/*
 * Summarizes one virtual app collection sync run. It records the profile ID, the connector UUID,
 * the completion and start timestamps, the duration, a status message key with arguments, a
 * DryRunResults summary and an alert count. It is a mutable bean with the implicit no-arg
 * constructor, filled field by field through setters. The Swagger annotations on the getters
 * describe each property. No value is derived from another here; every field holds exactly what
 * was last set.
 */
package com.vmware.horizon.connector.management.rest.media.syncprofile;

import com.vmware.horizon.connector.model.resourcesync.DryRunResults;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.sql.Timestamp;
import java.util.UUID;

/**
 * Sync Result summary for virtual app collection sync.
 * It give information about status of sync, count of application/desktop to be added, updated, deleted etc
 */
@ApiModel(description = "Sync result summary generated for virtual app collection")
public class ResourceSyncProfileConnectorSyncResultSummary extends AbstractMediaType {

    /**
     * Content type identifier for the sync result summary.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager." +
            "connector.resourcesyncprofile.sync.result.summary+json";

    private int profileId;
    private Timestamp syncTimestamp;
    private UUID connectorUUID;
    /**
     * A message key, not display text; statusArgs supplies the values that fill it when the
     * message is built.
     */
    private String statusKey;
    /**
     * The array is stored and returned by reference, so changing its elements affects this
     * summary.
     */
    private String[] statusArgs;
    private DryRunResults syncSummary;
    /**
     * An independent count; nothing here links it to a list of alerts.
     */
    private int numberOfAlerts;
    private Timestamp syncStartTimestamp;
    /**
     * Not computed from the two timestamps. A caller that wants them consistent sets completion
     * minus start, for example 300000 for a sync that ends five minutes after it began.
     */
    private long syncDuration;

    @ApiModelProperty(value = "Profile id of virtual app collection", example = "1")
    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    @ApiModelProperty(value = "Timestamp of virtual app collection sync completion. It is a UTC time and in milliseconds",
            example = "1535361242432")
    public Timestamp getSyncTimestamp() {
        return syncTimestamp;
    }

    public void setSyncTimestamp(Timestamp syncTimestamp) {
        this.syncTimestamp = syncTimestamp;
    }

    @ApiModelProperty(value = "Universally unique identifier of a Connector with virtual app collection configured",
            example = "60abebfd-0994-4ccd-b1d8-4348099bf6ae")
    public UUID getConnectorUUID() {
        return connectorUUID;
    }

    public void setConnectorUUID(UUID connectorUUID) {
        this.connectorUUID = connectorUUID;
    }

    @ApiModelProperty(value = "Sync status of virtual app collection. It is in form of message key ",
            example = "messages.xenAppSyncSuccessful")
    public String getStatusKey() {
        return statusKey;
    }

    public void setStatusKey(String statusKey) {
        this.statusKey = statusKey;
    }

    @ApiModelProperty(value = "Status argument. It is optional field and contains additional information other than status key ")
    public String[] getStatusArgs() {
        return statusArgs;
    }

    /**
     * Keeps the caller's array as it is; null means the status key takes no arguments.
     */
    public void setStatusArgs(String[] statusArgs) {
        this.statusArgs = statusArgs;
    }

    @ApiModelProperty(value = "Dry run result summary. It contains information like number of application, desktop and entitlement" +
            " to be 'add', 'delete' or 'update' ")
    public DryRunResults getSyncSummary() {
        return syncSummary;
    }

    /**
     * Stores the DryRunResults reference as given, without copying it.
     */
    public void setSyncSummary(DryRunResults syncSummary) {
        this.syncSummary = syncSummary;
    }

    @ApiModelProperty(value = "Number of alerts generating during sync process", example = "10")
    public int getNumberOfAlerts() {
        return numberOfAlerts;
    }

    public void setNumberOfAlerts(int numberOfAlerts) {
        this.numberOfAlerts = numberOfAlerts;
    }

    @ApiModelProperty(value = "Timestamp of virtual app collection sync started. It is used to find the sync duration." +
            " It is a UTC time and in milliseconds", example = "1535361242482")
    public Timestamp getSyncStartTimestamp() {
        return syncStartTimestamp;
    }

    public void setSyncStartTimestamp(Timestamp syncStartTimestamp) {
        this.syncStartTimestamp = syncStartTimestamp;
    }

    @ApiModelProperty(value = "Time spent in sync process of virtual app collection. It is in milliseconds",
            example = "300000")
    public long getSyncDuration() {
        return syncDuration;
    }

    /**
     * Accepts any long, including negative values; no range is enforced.
     */
    public void setSyncDuration(long syncDuration) {
        this.syncDuration = syncDuration;
    }
}
