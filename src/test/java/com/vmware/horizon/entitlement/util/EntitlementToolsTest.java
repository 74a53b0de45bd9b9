/*
 * Checks EntitlementTools' edits of an EntitlementDefinition. Each edit returns a new definition
 * and leaves the one passed in unchanged, and an edit that matches nothing returns the very same
 * instance. Both tests start from a fresh definition() so that neither sees the other's changes.
 */
package com.vmware.horizon.entitlement.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.vmware.horizon.common.api.components.entitlements.ActivationPolicy;
import com.vmware.horizon.common.api.components.entitlements.ActivationState;
import com.vmware.horizon.common.api.components.entitlements.Entitlement;
import com.vmware.horizon.common.api.components.entitlements.EntitlementDefinition;
import com.vmware.horizon.common.api.components.entitlements.GroupEntitlement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Changed entitlement definitions, as the entitlement data service computes them.
 */
class EntitlementToolsTest {

    /**
     * Users 1 and 2, and three group entitlements in which group 10 appears twice, so removing a
     * group has to drop every entry with that id; the list is copied into an ArrayList, which can
     * grow and shrink.
     */
    private static EntitlementDefinition definition() {
        Map<Integer, Entitlement> users = new HashMap<>();
        users.put(1, new Entitlement(ActivationPolicy.userActivated, ActivationState.notActivated));
        users.put(2, new Entitlement(ActivationPolicy.automaticActivation, ActivationState.activated));
        return new EntitlementDefinition(users, new ArrayList<>(Arrays.asList(
                new GroupEntitlement(10, false, ActivationPolicy.userActivated, ""),
                new GroupEntitlement(20, false, ActivationPolicy.automaticActivation, ""),
                new GroupEntitlement(10, true, ActivationPolicy.userActivated, "dup"))), false);
    }

    @Test
    void removalsGiveNewDefinitionsAndLeaveTheOriginal() {
        EntitlementDefinition original = definition();

        // Both group-10 entries go and only 20 is left, while the original still holds all three.
        EntitlementDefinition withoutGroup = EntitlementTools.removeGroup(10, original);
        assertEquals(Collections.singleton(20), EntitlementTools.getEntitledGroupsId(withoutGroup));
        assertEquals(3, original.getGroupEntitlements().size());

        // User 99 has no entitlement and is skipped, so only user 2 goes.
        EntitlementDefinition withoutUsers = EntitlementTools.removeUsers(Arrays.asList(2, 99), original);
        assertEquals(Collections.singleton(1), withoutUsers.getUserEntitlements().keySet());
        assertEquals(Set.of(1), EntitlementTools.removeUser(2, original).getUserEntitlements().keySet());

        GroupEntitlement added = new GroupEntitlement(30, false, ActivationPolicy.requiredActivation, "");
        // The added group lands after the three existing ones, at index 3.
        assertEquals(added, EntitlementTools.addGroupEntitlement(added, original).getGroupEntitlements().get(3));
    }

    @Test
    void nothingToRemoveGivesTheSameDefinition() {
        EntitlementDefinition original = definition();
        // assertSame rather than assertEquals: with no match the tools hand back the original
        // instance instead of a copy.
        assertSame(original, EntitlementTools.removeGroup(99, original));
        assertSame(original, EntitlementTools.removeUser(99, original));
        assertSame(original, EntitlementTools.removeUsers(Arrays.asList(98, 99), original));
    }
}
