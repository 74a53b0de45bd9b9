/*
 * Holds one connector's sync report as independent fields with no logic: a flag and a message for
 * the outcome, six counts split by users and groups and by added, updated and deleted, and two
 * timestamps.
 */
package com.vmware.horizon.connector.management.rest.media.syncprofile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.sql.Timestamp;

/**
 * What one connector reports after a directory sync: whether it succeeded, the counts, and when.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConnectorSyncResult {

    private String connectorId;
    /**
     * False until set, so a result read from JSON without this property counts as a failure.
     */
    private boolean success;
    private String message;
    /**
     * The six counts are primitive ints starting at 0, so a missing value cannot be told apart
     * from a real zero. Each is a separate counter, and no total is kept.
     */
    private int usersAdded;
    private int usersUpdated;
    private int usersDeleted;
    private int groupsAdded;
    private int groupsUpdated;
    private int groupsDeleted;
    /**
     * java.sql.Timestamp keeps nanoseconds beyond the millisecond value of java.util.Date. Both
     * timestamps stay null until set, and nothing here checks how the start relates to the other.
     */
    private Timestamp syncStartTimestamp;
    private Timestamp syncTimestamp;

    public String getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(String connectorId) {
        this.connectorId = connectorId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getUsersAdded() {
        return usersAdded;
    }

    public void setUsersAdded(int usersAdded) {
        this.usersAdded = usersAdded;
    }

    public int getUsersUpdated() {
        return usersUpdated;
    }

    public void setUsersUpdated(int usersUpdated) {
        this.usersUpdated = usersUpdated;
    }

    public int getUsersDeleted() {
        return usersDeleted;
    }

    public void setUsersDeleted(int usersDeleted) {
        this.usersDeleted = usersDeleted;
    }

    public int getGroupsAdded() {
        return groupsAdded;
    }

    public void setGroupsAdded(int groupsAdded) {
        this.groupsAdded = groupsAdded;
    }

    public int getGroupsUpdated() {
        return groupsUpdated;
    }

    public void setGroupsUpdated(int groupsUpdated) {
        this.groupsUpdated = groupsUpdated;
    }

    public int getGroupsDeleted() {
        return groupsDeleted;
    }

    public void setGroupsDeleted(int groupsDeleted) {
        this.groupsDeleted = groupsDeleted;
    }

    public Timestamp getSyncStartTimestamp() {
        return syncStartTimestamp;
    }

    public void setSyncStartTimestamp(Timestamp syncStartTimestamp) {
        this.syncStartTimestamp = syncStartTimestamp;
    }

    public Timestamp getSyncTimestamp() {
        return syncTimestamp;
    }

    public void setSyncTimestamp(Timestamp syncTimestamp) {
        this.syncTimestamp = syncTimestamp;
    }
}
