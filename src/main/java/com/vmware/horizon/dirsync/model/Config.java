/*
 * Gathers the connector's run settings: the alert levels for a user naming a missing group and for
 * a group naming a missing member, the query settings for users and for groups, the failsafe list,
 * and a list of group DNs. Callers fill it through setters and read it through getters, and
 * nothing is validated or copied.
 */
package com.vmware.horizon.dirsync.model;

import com.vmware.horizon.connector.model.AlertLevel;
import com.vmware.horizon.dirsync.failsafe.Failsafe;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration for the connector.
 */
public class Config
{
    protected AlertLevel onMissingGroupInUser;
    protected AlertLevel onMissingMemberInGroup;
    protected QueryConfig userQueryConfig;
    protected QueryConfig groupQueryConfig;
    /**
     * Has no initializer, so getFailsafes returns null until setFailsafes is called.
     */
    protected List<Failsafe> failsafes;

    /**
     * Starts as an empty list, and the getter returns this same list, so callers that add to it
     * change the config; the setter replaces it wholesale, null included.
     */
    protected List<String> groupNameOnlyMappedGroupDNs = new ArrayList<>();

    // accessors
    public AlertLevel getOnMissingGroupInUser() {
        return onMissingGroupInUser;
    }

    public AlertLevel getOnMissingMemberInGroup() {
        return onMissingMemberInGroup;
    }

    public QueryConfig getUserQueryConfig() {
        return userQueryConfig;
    }

    public QueryConfig getGroupQueryConfig() {
        return groupQueryConfig;
    }

    public List<Failsafe> getFailsafes() {
        return failsafes;
    }

    // mutators

    public void setOnMissingGroupInUser(AlertLevel onMissingGroupInUser) {
        this.onMissingGroupInUser = onMissingGroupInUser;
    }

    public void setOnMissingMemberInGroup(AlertLevel onMissingMemberInGroup) {
        this.onMissingMemberInGroup = onMissingMemberInGroup;
    }

    public void setUserQueryConfig(QueryConfig userQueryConfig) {
        this.userQueryConfig = userQueryConfig;
    }

    public void setGroupQueryConfig(QueryConfig groupQueryConfig) {
        this.groupQueryConfig = groupQueryConfig;
    }

    public void setFailsafes(List<Failsafe> failsafes) {
        this.failsafes = failsafes;
    }

    public List<String> getGroupNameOnlyMappedGroupDNs() {
        return groupNameOnlyMappedGroupDNs;
    }

    public void setGroupNameOnlyMappedGroupDNs(List<String> groupNameOnlyMappedGroupDNs) {
        this.groupNameOnlyMappedGroupDNs = groupNameOnlyMappedGroupDNs;
    }
}
