package com.vmware.horizon.connector.management.model;

/**
 * Where a connector stands in its activation with the service.
 */
public enum ActivationStatus {
    NOT_ACTIVATED,
    ACTIVATED,
    ACTIVATION_FAILED
}
