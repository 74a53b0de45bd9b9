package com.vmware.horizon.dirsync.failsafe;

import com.vmware.horizon.dirsync.model.Group;

/**
 * The group details of a failsafe check that has been triggered.
 */
public class GroupFailsafeEventDetail extends AbstractFailsafeEventDetail {

    /**
     * The group as passed; toString prints it by reflection.
     */
    private final Group group;

    public GroupFailsafeEventDetail(Group group) {
        this.group = group;
    }

    public Group getGroup() {
        return group;
    }
}
