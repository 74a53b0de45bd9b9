package com.norrolio.saas.action.portal.admin;

/**
 * Constant names are lowercase, and valueOf and name() use them exactly as written. Renaming a
 * constant breaks any string lookup of it.
 */
public enum UserSearchOperation {
    subscribe, unsubscribe, subscriptions, delete, enable,
    disable, reset, modify, view, apps, enabledAdmins,
    allAdmins, enabledUsers, allUsers,
    addRoleUsers /* Users that are not in the role */,
    viewlogs, excludeSystemUsers
}
