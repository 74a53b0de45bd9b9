/*
 * Five constants that GroupExclusions gathers into a set of flags.
 */
package com.vmware.horizon.common.api.components.group;

public enum GroupExclusion {
    MEMBERS,
    PARENT_GROUPS,
    ROLES,
    USER_MEMBER_COUNT,
    DIRECTORY,
}
