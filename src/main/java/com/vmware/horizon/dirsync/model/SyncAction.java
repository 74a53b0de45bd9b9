package com.vmware.horizon.dirsync.model;

/**
 * Base of the actions of a sync plan: the operation (create, update, delete) to apply.
 */
public abstract class SyncAction {

    private Diff.Type operation;

    public Diff.Type getOperation() {
        return operation;
    }

    public void setOperation(Diff.Type operation) {
        this.operation = operation;
    }
}
