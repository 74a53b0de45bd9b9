package com.vmware.horizon.common.api.components.group;

/**
 * GroupEntitlementDesc is used for groups that directly or indirectly entitle to
 * specific number and mapping of application entitlements
 */
public class GroupEntitlementDesc {
    private final int numEntitlements;
    private final GroupDescription groupDesc;

    /**
     * The count is taken as given and is not checked against the group it travels with.
     */
    public GroupEntitlementDesc(int numEntitlements, GroupDescription groupDesc) {
        this.numEntitlements = numEntitlements;
        this.groupDesc = groupDesc;
    }

    public int getNumEntitlements() {
        return numEntitlements;
    }

    public GroupDescription getGroupDesc() {
        return groupDesc;
    }
}
