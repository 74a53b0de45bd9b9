/*
 * Kinds of user data that a UserExclusions set can name.
 */
package com.vmware.horizon.common.api.components.users;

public enum UserExclusion {

    ACTIVATION_CODE,
    ARTIFACTS,
    GROUPS,
    MANGER,
    ROLES,
    DIRECTORY,
    PASSWORD_CHANGE_FEATURE,
    PRE_HIRE_USER,
}
