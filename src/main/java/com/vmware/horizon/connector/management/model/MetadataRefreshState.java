package com.vmware.horizon.connector.management.model;

/**
 * Where the refresh of a connector's SAML metadata stands.
 */
public enum MetadataRefreshState {
    NOT_REQUIRED,
    REQUIRED,
    IN_PROGRESS,
    FAILED
}
