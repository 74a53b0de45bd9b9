/*
 * Bundles the user entitlements to create, to change and to delete as one plan. The constructor
 * keeps the caller's lists, and each getter returns a read-only view over them. Callers cannot
 * modify the plan through the getters, but later changes to the original lists show through.
 */
package com.vmware.horizon.common.utils.components.authorization;

import com.vmware.horizon.entitlement.persist.entity.UserEntitlement;

import java.util.Collections;
import java.util.List;

/**
 * Represents the data related to applying a set of user entitlement changes.
 */
public class UserEntitlementChangePlan {

    final List<UserEntitlement> newObjects;
    final List<ChangedUserEntitlement> changedUserEntitlements;
    final List<UserEntitlement> deletedObjects;

    /**
     * Pairs an entitlement's original state with its changed state.
     */
    public static class ChangedUserEntitlement {
        public final UserEntitlement original;
        public final UserEntitlement changed;

        public ChangedUserEntitlement(UserEntitlement original, UserEntitlement changed) {
            this.original = original;
            this.changed = changed;
        }
    }

    public UserEntitlementChangePlan(List<UserEntitlement> newObjects, List<ChangedUserEntitlement> changedUserEntitlements, List<UserEntitlement> deletedObjects) {
        this.newObjects = newObjects;
        this.changedUserEntitlements = changedUserEntitlements;
        this.deletedObjects = deletedObjects;
    }

    public List<UserEntitlement> getNewUserEntitlements() {
        // A null list passed to the constructor makes this getter throw NullPointerException.
        return Collections.unmodifiableList(newObjects);
    }

    public List<ChangedUserEntitlement> getChangedUserEntitlements() {
        return Collections.unmodifiableList(changedUserEntitlements);
    }

    public List<UserEntitlement> getDeletedUserEntitlements() {
        return Collections.unmodifiableList(deletedObjects);
    }

}
