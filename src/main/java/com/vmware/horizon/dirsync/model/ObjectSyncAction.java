/*
 * Wraps a single canonical object with the operation to apply to it; the object can be swapped
 * later through the setter, which, unlike the constructor, does not reject null.
 */
package com.vmware.horizon.dirsync.model;

import com.google.common.base.Preconditions;

import org.apache.commons.lang3.builder.CompareToBuilder;

/**
 * Represents create, update, or delete operation on a {@link CanonicalObject}.
 */
public final class ObjectSyncAction extends SyncAction implements Comparable<ObjectSyncAction>
{
    private CanonicalObject object;

    public ObjectSyncAction(Diff.Type operation, CanonicalObject object) {
        Preconditions.checkNotNull(operation);
        Preconditions.checkNotNull(object);
        setOperation(operation);
        this.object = object;
    }

    public CanonicalObject getCanonicalObject() {
        return object;
    }

    public void setCanonicalObject(CanonicalObject object)
    {
        this.object = object;
    }

    /**
     * Sorting by simple class name puts all Group actions before User actions, since Group sorts
     * before User; within a class, operations follow enum declaration order, then external id,
     * then toString breaks ties.
     */
    @Override
    public int compareTo(ObjectSyncAction o) {
        // prioritize by type: (class), operation, external id.
        return new CompareToBuilder().append(this.object.getClass().getSimpleName(), o.object.getClass().getSimpleName())
                .append(this.getOperation(), o.getOperation())
                .append(this.object.getExternalId(), o.object.getExternalId())
                .append(this.object.toString(), o.object.toString())
                .toComparison();
    }

    @Override
    public String toString() {
        return getOperation() + " " + object.getType() + " " + object;
    }

}
