/*
 * The values of AvailabilityZone.option, which patchFrom compares by identity.
 */
package com.vmware.horizon.sg.clouddriver.base.model;

public enum AvailabilityZoneOption {
   Auto,
   Specified
}
