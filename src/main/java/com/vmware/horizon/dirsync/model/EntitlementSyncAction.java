/*
 * Pairs a sync operation with the pool and entitlement definition it applies to, both required
 * non-null at construction and fixed afterwards.
 */
package com.vmware.horizon.dirsync.model;

import com.google.common.base.Preconditions;
import com.vmware.horizon.rest.entity.EntitlementDefinition;

import javax.annotation.Nonnull;

/**
 * Represents an action to be taken on an entitlement.
 */
public final class EntitlementSyncAction extends SyncAction implements Comparable<EntitlementSyncAction>
{
    private final Pool pool;
    private final EntitlementDefinition entitlementDef;

    public EntitlementSyncAction(Diff.Type operation, @Nonnull Pool pool, @Nonnull EntitlementDefinition entitlementDef) {
        Preconditions.checkNotNull(pool);
        Preconditions.checkNotNull(entitlementDef);

        setOperation(operation);
        this.pool = pool;
        this.entitlementDef = entitlementDef;
    }

    public Pool getPool() {
        return pool;
    }

    public EntitlementDefinition getEntitlementDefinition() {
        return entitlementDef;
    }

    /**
     * Orders by pool alone, so actions on the same pool compare as equal whatever their operation
     * or definition.
     */
    @Override
    public int compareTo(EntitlementSyncAction o) {
        return getPool().compareTo(o.getPool());
    }

    @Override
    public String toString() {
        // Shows the operation and the pool's external id but not the definition.
        return getOperation() + " " + pool.getExternalId();
    }
}
