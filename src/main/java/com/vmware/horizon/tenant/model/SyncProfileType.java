/*
 * Three sync profile kinds; valueOf needs these exact lowercase names.
 */
package com.vmware.horizon.tenant.model;

public enum SyncProfileType {
    directory,
    resource,
    directoryPhoto
}
