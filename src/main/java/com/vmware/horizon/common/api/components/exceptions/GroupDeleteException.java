/*
 * Checked exception for a failed group delete, carrying the group id under the groupId parameter
 * with the group.delete.error key.
 */
package com.vmware.horizon.common.api.components.exceptions;

import com.vmware.horizon.exceptions.HorizonException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GroupDeleteException extends HorizonException {
    public static final String MESSAGE_KEY   = "group.delete.error";
    public static final String KEY_GROUP_ID  = "groupId";

    /**
     * Delegates with a null cause, so both constructors store the id the same way.
     */
    public GroupDeleteException(@Nonnull String groupId) {
        this(null, groupId);
    }

    public GroupDeleteException(@Nullable Throwable cause, @Nonnull String groupId) {
        super(MESSAGE_KEY, cause);
        addParameter(KEY_GROUP_ID, groupId);
    }
}
