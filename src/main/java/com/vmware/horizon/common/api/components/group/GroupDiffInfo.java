/*
 * Pairs two collections of elements of type T, one of additions and one of removals, held by
 * reference and replaceable through the setters; neither the constructor nor the setters copy or
 * null-check them.
 */
package com.vmware.horizon.common.api.components.group;

import java.util.Collection;

/**
 * GroupDiffInfo class store Collection of users added and removed for a group.
 */
public class GroupDiffInfo<T> {
    /**
     * Protected, so subclasses can read and replace both collections directly.
     */
    protected Collection<T> addedUsers;
    protected Collection<T> removedUsers;

    public GroupDiffInfo(Collection<T> addedUsers, Collection<T> removedUsers) {
        this.addedUsers = addedUsers;
        this.removedUsers = removedUsers;
    }

    public Collection<T> getAddedUsers() {
        return addedUsers;
    }

    public void setAddedUsers(Collection<T> addedUsers) {
        this.addedUsers = addedUsers;
    }

    public Collection<T> getRemovedUsers() {
        return removedUsers;
    }

    public void setRemovedUsers(Collection<T> removedUsers) {
        this.removedUsers = removedUsers;
    }
}
