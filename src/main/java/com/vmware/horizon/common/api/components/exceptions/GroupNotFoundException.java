/*
 * Checked exception for a group id that cannot be found, stored under the groupId parameter with
 * the group.not.found key.
 */
package com.vmware.horizon.common.api.components.exceptions;

import com.vmware.horizon.exceptions.HorizonException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Indicates that a group Uuid cannot be found in the system.
 *
 */
public class GroupNotFoundException extends HorizonException {
    public static final String MESSAGE_KEY   = "group.not.found";
    public static final String KEY_GROUP_ID  = "groupId";

    /**
     * Delegates with a null cause so the id is always added in one place.
     */
    public GroupNotFoundException(@Nonnull String groupId) {
        this(null, groupId);
    }

    public GroupNotFoundException(@Nullable Throwable cause, @Nonnull String groupId) {
        super(MESSAGE_KEY, cause);
        addParameter(KEY_GROUP_ID, groupId);
    }
}
