/*
 * Verbs for role filters, alongside the user, group and app verb enums.
 */
package com.vmware.horizon.common.api.components.search;

public enum RoleFilterVerb {
    userInRole,
    managesGroup
}
