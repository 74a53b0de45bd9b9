/*
 * Three device states, carried by UserDevice and the device-status response.
 */
package com.vmware.horizon.rest.entity;

public enum UserDeviceStatus {
    ACTIVE, PENDING_DELETE, DELETED
}
