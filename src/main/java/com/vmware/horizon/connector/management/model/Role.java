package com.vmware.horizon.connector.management.model;

/**
 * A job a connector can do for the service.
 */
public enum Role {
    DIRECTORY_SYNC,
    AUTHENTICATION,
    RESOURCE_SYNC
}
