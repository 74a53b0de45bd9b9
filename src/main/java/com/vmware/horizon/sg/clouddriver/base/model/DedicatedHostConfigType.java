/*
 * Selects whether dedicated-host configuration targets one host or a host group.
 */
package com.vmware.horizon.sg.clouddriver.base.model;

public enum DedicatedHostConfigType {
    HOST,
    HOST_GROUP,
}
