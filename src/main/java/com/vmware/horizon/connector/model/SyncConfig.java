/*
 * A mutable settings bean for directory sync that holds which users and groups to sync (by DN,
 * user filter and mapped group), several group DN lists, the schedule, safeguards, an enabled flag
 * and two last-sync timestamps. Each getter returns the stored field itself, and each setter
 * stores the caller's object as given. Changes made through a returned list therefore alter this
 * config, and a list passed to a setter stays shared with the caller. The clone override only
 * narrows the return type of ConfigBean's clone.
 */
package com.vmware.horizon.connector.model;

import com.vmware.horizon.connector.model.resourcesync.MappedGroup;

import java.util.ArrayList;
import java.util.List;

public final class SyncConfig extends ConfigBean {

    /**
     * The three isConfigured flags are independent booleans that start false; nothing here ties
     * them to whether the matching lists or schedule are filled in.
     */
    private boolean isConfiguredUsers;

    private boolean isConfiguredGroups;

    private boolean isConfiguredSchedule;

    /**
     * Starts as a fresh instance, so getSafeguards is non-null until setSafeguards is given null.
     */
    private Safeguards safeguards = new Safeguards();

    /**
     * Every list field starts empty rather than null, so callers can iterate or add without a null
     * check until a setter replaces the list.
     */
    private List<String> userDns = new ArrayList<>();

    private List<UserFilter> userFilters = new ArrayList<>();

    private List<String> groupDns = new ArrayList<>();

    private List<MappedGroup> mappedLdapGroups = new ArrayList<>();

    /**
     * Has no default, so getSyncSchedule returns null until setSyncSchedule is called.
     */
    private SyncSchedule syncSchedule;

    /**
     * Sync starts enabled; only setEnabled(false) turns it off.
     */
    private boolean isEnabled = true;

    /**
     * Both timestamps start at 0 and change only through their setters.
     */
    private long lastSyncTime = 0L;

    private long lastSyncStartTime = 0L;
    
    private List<String> selectAllGroupsGroupDns = new ArrayList<>();

    private List<String> groupNameOnlyGroupDNs = new ArrayList<>();

    private List<String> groupNameOnlyMappedGroupDNs = new ArrayList<>();

    private List<String> entitledGroupsGroupDNs = new ArrayList<>();

    public SyncConfig() {
    }

    public boolean isConfiguredUsers() {
        return isConfiguredUsers;
    }

    public boolean isConfiguredGroups() {
        return isConfiguredGroups;
    }

    public boolean isConfiguredSchedule() {
        return isConfiguredSchedule;
    }

    public Safeguards getSafeguards() {
        return safeguards;
    }

    /**
     * Returns the live list, so adding to or removing from the result changes this config
     * directly.
     */
    public List<String> getUserDns() {
        return userDns;
    }

    public List<UserFilter> getUserFilters() {
        return userFilters;
    }

    public List<String> getGroupDns() {
        return groupDns;
    }
    
    public List<MappedGroup> getMappedLdapGroups() {
        return mappedLdapGroups;
    }

    public SyncSchedule getSyncSchedule() {
        return syncSchedule;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setConfiguredUsers(boolean isConfiguredUsers) {
        this.isConfiguredUsers = isConfiguredUsers;
    }

    public void setConfiguredGroups(boolean isConfiguredGroups) {
        this.isConfiguredGroups = isConfiguredGroups;
    }

    public void setConfiguredSchedule(boolean isConfiguredSchedule) {
        this.isConfiguredSchedule = isConfiguredSchedule;
    }

    public void setSafeguards(Safeguards safeguards) {
        this.safeguards = safeguards;
    }

    /**
     * Keeps the given reference without copying; passing null makes getUserDns return null from
     * then on.
     */
    public void setUserDns(List<String> userDns) {
        this.userDns = userDns;
    }

    public void setUserFilters(List<UserFilter> userFilters) {
        this.userFilters = userFilters;
    }

    public void setGroupDns(List<String> groupDns) {
        this.groupDns = groupDns;
    }

    public void setMappedLdapGroups(List<MappedGroup> mappedLdapGroups) {
        this.mappedLdapGroups = mappedLdapGroups;
    }

    public void setSyncSchedule(SyncSchedule syncSchedule) {
        this.syncSchedule = syncSchedule;
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public long getLastSyncStartTime() {
        return lastSyncStartTime;
    }

    public void setLastSyncStartTime(long lastSyncStartTime) {
        this.lastSyncStartTime = lastSyncStartTime;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public List<String> getSelectAllGroupsGroupDns() {
        return selectAllGroupsGroupDns;
    }

    public void setSelectAllGroupsGroupDns(List<String> selectAllGroupsGroupDns) {
        this.selectAllGroupsGroupDns = selectAllGroupsGroupDns;
    }

    public List<String> getGroupNameOnlyGroupDNs() {
        return groupNameOnlyGroupDNs;
    }

    public void setGroupNameOnlyGroupDNs(List<String> groupNameOnlyGroupDNs) {
        this.groupNameOnlyGroupDNs = groupNameOnlyGroupDNs;
    }

    public List<String> getGroupNameOnlyMappedGroupDNs() {
        return groupNameOnlyMappedGroupDNs;
    }

    public void setGroupNameOnlyMappedGroupDNs(List<String> groupNameOnlyMappedGroupDNs) {
        this.groupNameOnlyMappedGroupDNs = groupNameOnlyMappedGroupDNs;
    }

    public List<String> getEntitledGroupsGroupDNs() {
        return entitledGroupsGroupDNs;
    }

    public void setEntitledGroupsGroupDNs(List<String> entitledGroupsGroupDNs) {
        this.entitledGroupsGroupDNs = entitledGroupsGroupDNs;
    }

    /**
     * Casts ConfigBean's clone result so callers get a SyncConfig without casting; how deep the
     * copy goes is decided by ConfigBean.
     */
    @Override
    public SyncConfig clone() {
        return (SyncConfig) super.clone();
    }
}
