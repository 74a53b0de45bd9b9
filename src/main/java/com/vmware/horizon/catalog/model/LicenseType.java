package com.vmware.horizon.catalog.model;

/**
 * Enum for license type
 *
 */
public enum LicenseType {
    UNDEFINED,
    SINGLE,
    FLOATING
}
