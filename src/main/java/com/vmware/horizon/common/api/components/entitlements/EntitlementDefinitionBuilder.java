/*
 * A mutable builder for EntitlementDefinition. It starts empty or from copies of an existing
 * definition's collections, so edits never touch the source. It applies rewrites and removals,
 * then build() hands its own collections to the new definition without copying. Because of that,
 * calling the builder again after build() changes the definition that was built.
 */
package com.vmware.horizon.common.api.components.entitlements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntitlementDefinitionBuilder {

    private boolean external;
    private Map<Integer, Entitlement> userEntitlements;
    private List<GroupEntitlement> groupEntitlements;

    public EntitlementDefinitionBuilder(EntitlementDefinition definition) {
        this.userEntitlements = new HashMap<>(definition.getUserEntitlements());
        this.groupEntitlements = new ArrayList<>(definition.getGroupEntitlements());
        this.external = definition.isExternal();
    }

    public EntitlementDefinitionBuilder() {
        this.external = false;
        this.userEntitlements = new HashMap<>();
        this.groupEntitlements = new ArrayList<>();
    }

    public EntitlementDefinition build() {
        return new EntitlementDefinition(userEntitlements, groupEntitlements, external);
    }

    /**
     * Replaces the first list entry whose groupId equals groupId, or appends if none matches. For
     * example, with [g3, g5], rewriteGroup(5, x) gives [g3, x], and rewriteGroup(9, y) gives [g3,
     * g5, y]. The argument is only used for matching; the new entitlement's own groupId is not
     * checked against it.
     */
    public EntitlementDefinitionBuilder rewriteGroup(Integer groupId, GroupEntitlement entitlement) {
        int i = 0;
        for (GroupEntitlement potentialEntitlement : groupEntitlements) {
            // groupId is unboxed for this comparison, so a null groupId throws
            // NullPointerException once the list has an entry.
            if (potentialEntitlement.getGroupId() == groupId) {
                // set does not change the list's structure, and the method returns right away, so
                // the ongoing iteration is not disturbed.
                groupEntitlements.set(i, entitlement);
                return this;
            }
            i++;
        }
        groupEntitlements.add(entitlement);
        return this;
    }

    /**
     * put replaces any existing entitlement for this user.
     */
    public EntitlementDefinitionBuilder rewriteUser(Integer userId, Entitlement entitlement) {
        userEntitlements.put(userId, entitlement);
        return this;
    }

    /**
     * Returns void, unlike the other mutators, so it cannot be chained.
     */
    public void setExternal(boolean external) {
        this.external = external;
    }

    public EntitlementDefinitionBuilder removeGroup(Integer groupId) {
        int i = 0;
        for (GroupEntitlement potentialEntitlement : groupEntitlements) {
            if (potentialEntitlement.getGroupId() == groupId) {
                // i is an int, so this removes by index, not by object. It removes only the first
                // match, and returning at once keeps the iterator from running over the changed
                // list.
                groupEntitlements.remove(i);
                return this;
            }
            i++;
        }
        return this;
    }

    public EntitlementDefinitionBuilder removeUser(Integer userId) {
        userEntitlements.remove(userId);
        return this;
    }

}
