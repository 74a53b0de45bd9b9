/*
 * Bundles the object, membership, parent and entitlement sync actions into one plan that travels
 * as a unit. The references are final, but each set is stored as passed, with no copy or null
 * check, so later changes by the caller show through the getters.
 */
package com.vmware.horizon.dirsync.model;

import java.util.Set;

/*
*
* Data Structure for keeping all of the rev diff stuffs in one place
*
 */
public final class SyncActionPlan {

   private final Set<ObjectSyncAction> objectSyncActions;

   private final Set<MembershipSyncAction> membershipSyncActions;

   private final Set<EntitlementSyncAction> entitlementSyncActions;

   private final Set<ParentSyncAction> parentSyncActions;

   /**
    * Parameters put parent actions before entitlement actions, unlike the field order; since their
    * element types differ, swapping the two arguments fails to compile.
    */
   public SyncActionPlan(final Set<ObjectSyncAction> objectSyncActions,
                               final Set<MembershipSyncAction> membershipSyncActions,
                               final Set<ParentSyncAction> parentSyncActions,
                               final Set<EntitlementSyncAction> entitlementSyncActions) {
      this.objectSyncActions = objectSyncActions;
      this.membershipSyncActions = membershipSyncActions;
      this.parentSyncActions = parentSyncActions;
      this.entitlementSyncActions = entitlementSyncActions;
   }

   public Set<ObjectSyncAction> getObjectSyncActions() {
      return objectSyncActions;
   }

   public Set<MembershipSyncAction> getMembershipSyncActions() {
      return membershipSyncActions;
   }

   public Set<ParentSyncAction> getParentSyncActions() {
      return parentSyncActions;
   }

   public Set<EntitlementSyncAction> getEntitlementSyncActions() {
      return entitlementSyncActions;
   }
}
