/*
 * The three Workspace One modes that WorkspaceOneModeTO holds.
 */
package com.vmware.horizon.tenant.model;

public enum WorkspaceOneType {
    IDM_ONLY,
    MDM_ONLY,
    IDM_AND_MDM
}
