/*
 * Records linking a group to a parent group or removing that link; both groups and the operation
 * are fixed at construction.
 */
package com.vmware.horizon.dirsync.model;

import com.google.common.base.Preconditions;

import org.apache.commons.lang3.builder.CompareToBuilder;

/**
 * Represents an action to be taken on a group's parent attribute.
 */
public final class ParentSyncAction extends SyncAction implements Comparable<ParentSyncAction>
{
    private final Group parent;
    private final Group group;

    /**
     * Takes the group before the parent, the reverse of the field order; passing them swapped
     * records the link the wrong way round.
     */
    public ParentSyncAction(Diff.Type operation, Group group, Group parent) {
        // Only CREATE or DELETE pass, and a null operation fails here with
        // IllegalArgumentException before the null check below.
        Preconditions.checkArgument(Diff.Type.CREATE.equals(operation) || Diff.Type.DELETE.equals(operation));
        Preconditions.checkNotNull(operation);
        Preconditions.checkNotNull(parent);
        Preconditions.checkNotNull(group);

        setOperation(operation);
        this.parent = parent;
        this.group = group;
    }

    public Group getParent() {
        return parent;
    }

    public Group getGroup() {
        return group;
    }

    @Override
    public int compareTo(ParentSyncAction o) {
        return new CompareToBuilder().append(this.group.toString(), o.group.toString())
                .append(this.parent.toString(), o.parent.toString())
                .toComparison();
    }

    @Override
    public String toString() {
        boolean isAdd = (getOperation() == Diff.Type.CREATE);

        // Names the parent first: CREATE prints ADD <parent> to <group>, DELETE prints REMOVE
        // <parent> from <group>.
        return (isAdd ? "ADD" : "REMOVE") + " " + this.parent + " " + (isAdd ? "to" : "from") + " " + this.group;
    }
}
