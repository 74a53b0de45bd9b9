package com.vmware.horizon.dirsync.failsafe;

import com.vmware.horizon.dirsync.model.User;

/**
 * The user details of a failsafe check that has been triggered.
 */
public class UserFailsafeEventDetail extends AbstractFailsafeEventDetail {

    /**
     * The user as passed; toString prints it by reflection.
     */
    private final User user;

    public UserFailsafeEventDetail(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
