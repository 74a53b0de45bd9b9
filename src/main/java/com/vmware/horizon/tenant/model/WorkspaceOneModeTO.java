/*
 * Wraps one WorkspaceOneType. The private no-arg constructor leaves it null and is reachable only
 * from inside the class or through reflection.
 */
package com.vmware.horizon.tenant.model;

public class WorkspaceOneModeTO {

    private WorkspaceOneType workspaceOneMode;

    private WorkspaceOneModeTO() {
    }

    public WorkspaceOneModeTO(WorkspaceOneType workspaceOneMode) {
        this.workspaceOneMode = workspaceOneMode;
    }

    public WorkspaceOneType getWorkspaceOneMode() {
        return workspaceOneMode;
    }
}
