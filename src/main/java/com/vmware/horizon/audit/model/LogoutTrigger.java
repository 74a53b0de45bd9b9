package com.vmware.horizon.audit.model;

/**
 * What ended a user's session.
 */
public enum LogoutTrigger {
    USER,
    SESSION_TIMEOUT,
    ADMIN
}
