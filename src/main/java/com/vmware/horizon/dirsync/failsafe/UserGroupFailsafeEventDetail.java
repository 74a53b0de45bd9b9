package com.vmware.horizon.dirsync.failsafe;

import com.vmware.horizon.dirsync.model.Group;
import com.vmware.horizon.dirsync.model.User;

/**
 * The user and group of a membership change that triggered a failsafe check.
 */
public class UserGroupFailsafeEventDetail extends AbstractFailsafeEventDetail {

    private final User user;
    private final Group group;

    public UserGroupFailsafeEventDetail(User user, Group group) {
        this.user = user;
        this.group = group;
    }

    public User getUser() {
        return user;
    }

    public Group getGroup() {
        return group;
    }
}
