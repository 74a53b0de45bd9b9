/*
 * A record carrying a user id, a group id and an object id. TO_GROUP_ID and TO_USER_ID are Guava
 * Functions that pull each id out when transforming collections of such records.
 */
package com.vmware.horizon.datastore.impl.model;

import com.google.common.base.Function;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import javax.annotation.Nonnull;

public interface UserAndGroupAware {
    Integer getGroupId();

    Integer getUserId();

    @SuppressAudit
    Integer getObjectId();

    public static final Function<UserAndGroupAware, Integer> TO_GROUP_ID = new Function<UserAndGroupAware, Integer>() {
        @Override
        public Integer apply(@Nonnull UserAndGroupAware from) {
            // Returns the id unchanged, even null. DeletedObjectInt, for one, leaves the group id
            // null unless the full constructor sets it.
            return from.getGroupId();
        }
    };

    public static final Function<UserAndGroupAware, Integer> TO_USER_ID = new Function<UserAndGroupAware, Integer>() {
        @Override
        public Integer apply(@Nonnull UserAndGroupAware from) {
            return from.getUserId();
        }
    };
}
