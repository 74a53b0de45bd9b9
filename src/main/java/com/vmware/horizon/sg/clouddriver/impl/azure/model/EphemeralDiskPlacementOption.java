/*
 * Lists the three placement choices an ephemeral disk setting can name.
 */
package com.vmware.horizon.sg.clouddriver.impl.azure.model;

public enum EphemeralDiskPlacementOption {
   None, CacheDisk, ResourceDisk;
}
