/*
 * The fields shared by every directory sync result. These are the user names added, updated and
 * removed; group name and count pairs for the same three changes; threshold violations keyed by a
 * string; alerts with a separate count; start and end times; the schedule; and a list of DNs. The
 * class-level NON_NULL rule means any field never set is omitted from the JSON. The nested
 * NameCount, Violation and Data types describe the list and map contents, and Data uses a "type"
 * property so that each element is read back as its concrete subclass. All fields are plain
 * get/set pairs, with no derived values.
 */
package com.vmware.horizon.connector.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.vmware.horizon.connector.admin.controller.json.JsonBase;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Common properties across all sync results.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public abstract class BaseSyncRunResult extends JsonBase implements Serializable {

    /**
     * User changes are plain name strings, while the group lists below hold NameCount pairs.
     */
    protected List<String> userAdd;
    protected List<String> userUpdate;
    protected List<String> userRemove;
    protected List<NameCount> groupAdd;
    protected List<NameCount> groupUpdate;
    protected List<NameCount> groupRemove;
    protected Map<String, Violation> violationsByType;
    protected List<Alert> alerts;
    /**
     * Set on its own by setNumAlerts. Nothing here derives it from, or keeps it in step with, the
     * alerts list.
     */
    protected Long numAlerts;
    /**
     * Boxed Longs, so an unset time is null and omitted from the JSON rather than written as 0.
     */
    protected Long syncEndTime;
    protected Long syncStartTime;
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    protected SyncSchedule syncSchedule;
    protected List<String> groupNameOnlyDNs;

    public SyncSchedule getSyncSchedule() {
        return syncSchedule;
    }

    public Long getSyncStartTime() {
        return syncStartTime;
    }

    public void setSyncStartTime(Long syncStartTime) {
        this.syncStartTime = syncStartTime;
    }

    public void setSyncSchedule(SyncSchedule syncSchedule) {
        this.syncSchedule = syncSchedule;
    }

    public List<String> getUserAdd() {
        return userAdd;
    }

    public void setUserAdd(List<String> userAdd) {
        this.userAdd = userAdd;
    }

    public List<String> getUserUpdate() {
        return userUpdate;
    }

    public void setUserUpdate(List<String> userUpdate) {
        this.userUpdate = userUpdate;
    }

    public List<String> getUserRemove() {
        return userRemove;
    }

    public void setUserRemove(List<String> userRemove) {
        this.userRemove = userRemove;
    }

    public List<NameCount> getGroupAdd() {
        return groupAdd;
    }

    public void setGroupAdd(List<NameCount> groupAdd) {
        this.groupAdd = groupAdd;
    }

    public List<NameCount> getGroupUpdate() {
        return groupUpdate;
    }

    public void setGroupUpdate(List<NameCount> groupUpdate) {
        this.groupUpdate = groupUpdate;
    }

    public List<NameCount> getGroupRemove() {
        return groupRemove;
    }

    public void setGroupRemove(List<NameCount> groupRemove) {
        this.groupRemove = groupRemove;
    }

    public Map<String, Violation> getViolationsByType() {
        return violationsByType;
    }

    public void setViolationsByType(Map<String, Violation> violationsByType) {
        this.violationsByType = violationsByType;
    }

    public List<Alert> getAlerts() {
        return alerts;
    }

    public void setAlerts(List<Alert> alerts) {
        this.alerts = alerts;
    }

    public Long getNumAlerts() {
        return numAlerts;
    }

    public void setNumAlerts(Long numAlerts) {
        this.numAlerts = numAlerts;
    }

    public Long getSyncEndTime() {
        return syncEndTime;
    }

    public void setSyncEndTime(Long syncEndTime) {
        this.syncEndTime = syncEndTime;
    }

    public List<String> getGroupNameOnlyDNs() {
        return groupNameOnlyDNs;
    }

    public void setGroupNameOnlyDNs(List<String> groupNameOnlyDNs) {
        this.groupNameOnlyDNs = groupNameOnlyDNs;
    }

    @JsonAutoDetect(creatorVisibility = JsonAutoDetect.Visibility.NONE,
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE,
            fieldVisibility = JsonAutoDetect.Visibility.ANY)
    public static final class NameCount implements Serializable {
        private String name;
        private int count;

        /**
         * Private and without arguments, so code outside this class must use the two-argument
         * constructor.
         */
        private NameCount() {
        }

        @JsonCreator
        public NameCount(@JsonProperty("name") String name, @JsonProperty("count") int count) {
            this.name = name;
            this.count = count;
        }

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }

        @Override
        public String toString() {
            // For example "admins : 3" for name "admins" and count 3.
            return name + " : " + count;
        }
    }

    @JsonAutoDetect(creatorVisibility = JsonAutoDetect.Visibility.NONE,
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE,
            fieldVisibility = JsonAutoDetect.Visibility.ANY)
    public static final class Violation implements Serializable {
        /**
         * Nullable Integers, so a violation can omit either value in the JSON.
         */
        public Integer threshold;
        public Integer currentPercentage;
        /**
         * Each element is deserialized as Data, and the Data type info then picks UserData,
         * GroupData or UserGroupData from that element's "type" property.
         */
        @JsonDeserialize(contentAs = BaseSyncRunResult.Data.class)
        public List<? extends Data> data;
    }

    /**
     * The "type" property selects the subclass. For example
     * {"type":"groupData","groupName":"g","numOfUsers":2} becomes a GroupData. A missing or
     * unlisted name fails deserialization, so new subclasses must be added to this list.
     */
    @JsonAutoDetect(creatorVisibility = JsonAutoDetect.Visibility.NONE,
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE,
            fieldVisibility = JsonAutoDetect.Visibility.ANY)
    @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
    @JsonSubTypes({
            @JsonSubTypes.Type(value = BaseSyncRunResult.UserData.class, name = "userData"),
            @JsonSubTypes.Type(value = BaseSyncRunResult.GroupData.class, name = "groupData"),
            @JsonSubTypes.Type(value = BaseSyncRunResult.UserGroupData.class, name = "userGroupData") })
    public interface Data {
    }

    /**
     * Public fields, so Jackson maps them by name with no accessors.
     */
    public static final class UserData implements Data, Serializable {
        public String userName;
        public String userEmail;
        public String groupName;
    }

    /**
     * numOfUsers is boxed and stays null when absent.
     */
    public static final class GroupData implements Data, Serializable {
        public String groupName;
        public Integer numOfUsers;
    }

    /**
     * Names one user and one group together, with no email or count.
     */
    public static final class UserGroupData implements Data, Serializable {
        public String groupName;
        public String userName;
    }
}
