package com.vmware.horizon.catalog.model;

/**
 * Enum for licensing model
 *
 */
public enum LicenseSubscriptionType {
    UNDEFINED,
    PERPETUAL,
    MONTHLY,
    ANNUAL
}
