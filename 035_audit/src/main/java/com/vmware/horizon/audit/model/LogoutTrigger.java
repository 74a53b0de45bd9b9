package com.vmware.horizon.audit.model;

/**
 * What ended a user's session, stored by name with the logout action: the user, the end of the
 * session's lifetime, or an administrator.
 */
public enum LogoutTrigger {
    USER,
    SESSION_EXPIRED,
    ADMIN
}
