package com.vmware.horizon.common.api.components.group;

/**
 * GroupDiffCount class return number of added and removed users for a group.
 */
public class GroupDiffCount {
    /**
     * Counts only; GroupDiffInfo holds the actual added and removed users.
     */
    protected final long addedUsers;
    protected final long removedUsers;

    public GroupDiffCount(long addedUsers, long removedUsers) {
        this.addedUsers = addedUsers;
        this.removedUsers = removedUsers;
    }

    public long getAddedUsers() {
        return addedUsers;
    }

    public long getRemovedUsers() {
        return removedUsers;
    }
}
