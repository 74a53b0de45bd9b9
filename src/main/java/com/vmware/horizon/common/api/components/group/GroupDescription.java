/*
 * Holds one group's id, name, description, user count, type and user store for display or
 * transfer. Every other constructor funnels into the seven-argument GroupType constructor, which
 * only assigns fields. All fields except the user store name are final, so an instance can be
 * built first and given its store name later. Read-only status is derived from the type rather
 * than stored.
 */
package com.vmware.horizon.common.api.components.group;

import com.norrolio.saas.persist.ds.hibernate.entity.GroupType;
import com.norrolio.saas.to.GroupTO;

import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GroupDescription {

    private final int groupId;
    private final String name;
    private final String description;
    private final long userCount;
    private final GroupType groupType;
    private final UUID userStoreUuid;
    /**
     * Left non-final so setUserStoreName can fill it in after construction.
     */
    private String userStoreName;

    /**
     * User count is always 0 and the store name is null here; the store name can be filled in
     * later by setUserStoreName.
     */
    public GroupDescription(GroupTO groupTo) {
        // Calling intValue on the id means a null id throws NullPointerException here.
        this(
                groupTo.getId().intValue(),
                groupTo.getName(),
                groupTo.getDescription(),
                0,
                groupTo.getGroupType(),
                groupTo.getUserStoreUuid(),
                null);
    }

    /**
     * The store UUID and store name stay null, so their getters return null for groups built this
     * way.
     */
    public GroupDescription(int groupId, @Nonnull String name, @Nonnull String description, long userCount, @Nullable GroupType groupType) {
        this(groupId, name, description, userCount, groupType, null, null);
    }

    public GroupDescription(
            int groupId,
            @Nonnull String name,
            @Nonnull String description,
            long userCount,
            @Nullable String groupTypeName,
            @Nullable UUID userStoreUuid,
            @Nullable String userStoreName) {

        // The name must match a GroupType constant exactly, including case, or valueOf throws
        // IllegalArgumentException.
        this(groupId, name, description, userCount, groupTypeName == null ? null : GroupType.valueOf(groupTypeName), userStoreUuid, userStoreName);
    }

    public GroupDescription(
            int groupId,
            @Nonnull String name,
            @Nonnull String description,
            long userCount,
            @Nullable GroupType groupType,
            @Nullable UUID userStoreUuid,
            @Nullable String userStoreName) {

        this.groupId = groupId;
        this.name = name;
        this.description = description;
        this.userCount = userCount;
        this.groupType = groupType;
        this.userStoreUuid = userStoreUuid;
        this.userStoreName = userStoreName;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public long getUserCount() {
        return userCount;
    }

    /**
     * A null group type counts as editable; only EXTERNAL and ALL_USERS are read-only.
     */
    public boolean isReadOnly() {
        // Calling equals on the constants keeps a null groupType from throwing; it simply yields
        // false for both checks.
        return GroupType.EXTERNAL.equals(groupType) || GroupType.ALL_USERS.equals(groupType);
    }

    public UUID getUserStoreUuid() {
        return userStoreUuid;
    }

    public String getUserStoreName() {
        return userStoreName;
    }

    /**
     * The only field that can change after construction.
     */
    public void setUserStoreName(String userStoreName) {
        this.userStoreName = userStoreName;
    }
}
