package com.vmware.horizon.entitlement.util;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.vmware.horizon.common.api.components.entitlements.Entitlement;
import com.vmware.horizon.common.api.components.entitlements.EntitlementDefinition;
import com.vmware.horizon.common.api.components.entitlements.GroupEntitlement;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * A set of functions for managing entitlements.
 *
 */
public class EntitlementTools {

    /**
     * Get an {@link EntitlementDefinition} for which a group entitlement has
     * been added
     *
     * @param groupEntitlement
     *            - the group entitlement to add
     * @param original
     *            - the {@link EntitlementDefinition} to which to add this group
     *            entitlement
     * @return a new {@link EntitlementDefinition} with the added entitlement
     */
    @Deprecated
    public static EntitlementDefinition addGroupEntitlement(
            GroupEntitlement groupEntitlement, EntitlementDefinition original) {

        // The index equals the current size, so the new entitlement is appended after the existing
        // ones.
        return addGroupEntitlement(groupEntitlement, original, original
                .getGroupEntitlements().size());
    }

    /**
     * Get an {@link EntitlementDefinition} for which a group entitlement has
     * been removed
     *
     * @param groupId
     *            - the group ID of the entitlement to remove
     * @param original
     *            - the {@link EntitlementDefinition} from which to remove this
     *            group entitlement
     * @return a new {@link EntitlementDefinition} with the removed entitlement,
     *         or the original if nothing was removed
     */
    public static EntitlementDefinition removeGroup(int groupId,
            EntitlementDefinition original) {
        // findMatch is false, so the filter keeps every entry whose group ID differs. This drops
        // all entries for groupId, including duplicates.
        MatchesGroup groupPredicate = new MatchesGroup(groupId, false);

        // Collections2.filter returns a live view over the original collection, not a copy.
        Collection<GroupEntitlement> groupEntitlements =  Collections2.filter(original.getGroupEntitlements(), groupPredicate);
        List<GroupEntitlement> entitlementList = Lists.newArrayList(groupEntitlements);

        // Equal sizes mean no entry matched. The same instance comes back, so callers can detect
        // no change by identity.
        if(entitlementList.size() == original.getGroupEntitlements().size()){
            return original;
        }

        // Copying the view detaches the new definition from the original collection.
        return new EntitlementDefinition(original.getUserEntitlements(),
                Lists.newArrayList(groupEntitlements), original.isExternal());
    }

    /**
     * Predicate to filter {@link GroupEntitlement} objects on group ID
     */
    public static class MatchesGroup implements Predicate<GroupEntitlement> {
        protected final boolean findMatch;
        protected final int groupId;

        /**
         * Constructor
         *
         * @param groupId
         *            - the group ID to match
         * @param findMatch
         *            - if true, find matches for this group ID; if false, find
         *            those that DO NOT match this group ID
         */
        public MatchesGroup(int groupId, boolean findMatch) {
            this.findMatch = findMatch;
            this.groupId = groupId;
        }

        @Override
        public boolean apply(@Nonnull GroupEntitlement input) {
            if(findMatch){
                // Compares two int values, so this is a numeric comparison.
                return input.getGroupId() == groupId;
            }
            return input.getGroupId() != groupId;
        }
    }

    public static final Function<GroupEntitlement, Integer> GET_GROUPIDS =
            new Function<GroupEntitlement, Integer>() {
                @Override
                public Integer apply(@Nonnull GroupEntitlement from) {
                    return from.getGroupId();
                }
            };

    /**
     * Get an {@link EntitlementDefinition} for which a group entitlement has
     * been inserted into a given position in an ordered collection of group
     * entitlements
     *
     * @param groupEntitlement
     *            - the group entitlement to add
     * @param original
     *            - the {@link EntitlementDefinition} to which to add this group
     *            entitlement
     * @param index
     *            - the position in the collection of group entitlements at
     *            which to add the new entitlement
     * @return a new {@link EntitlementDefinition} with the added entitlement
     */
    private static EntitlementDefinition addGroupEntitlement(
            GroupEntitlement groupEntitlement, EntitlementDefinition original,
            int index) {

        // Copying leaves the original definition unchanged. add throws IndexOutOfBoundsException
        // unless 0 <= index <= size.
        List<GroupEntitlement> groupEntitlements = Lists.newArrayList(original
                .getGroupEntitlements());

        // At this point groupEntitlements is mutable so we can safely add the
        // entitlement
        groupEntitlements.add(index, groupEntitlement);

        return new EntitlementDefinition(original.getUserEntitlements(),
                groupEntitlements, original.isExternal());
    }

    /**
     * Get an {@link EntitlementDefinition} for which a given user entitlement
     * has been removed
     *
     * @param userId
     *            - the user ID of the user to remove
     * @param original
     *            - the {@link EntitlementDefinition} from which to remove this
     *            user entitlement
     * @return a new {@link EntitlementDefinition} with the removed entitlement,
     *         or the original if the user is not entitled
     */
    public static EntitlementDefinition removeUser(int userId,
            EntitlementDefinition original) {

        // If the user is absent, the original instance is returned.
        if (!original.getUserEntitlements().containsKey(userId)) {
            return original;
        }

        // Maps.filterKeys returns a view backed by the original map, so later changes to that map
        // show through it.
        Map<Integer, Entitlement> userEntitlements = Maps.filterKeys(
                original.getUserEntitlements(), new MatchesUser(userId, false));

        return new EntitlementDefinition(userEntitlements,
                original.getGroupEntitlements(), original.isExternal());
    }

    /**
     * Removes a collection of users by ID from the definition, if they exist.
     *
     * @param userIds the IDs of the users to remove
     * @param original the original definition from which to remove the entitlements
     * @return a definition with the users removed
     */
    public static EntitlementDefinition removeUsers(@Nonnull List<Integer> userIds, @Nonnull EntitlementDefinition original) {
        // Removing from a copy leaves the original map untouched. An empty list, or IDs not
        // present, return the original instance; duplicate IDs are harmless.
        Map<Integer, Entitlement> updatedEntitlements = new HashMap<>(original.getUserEntitlements());
        boolean changed = updatedEntitlements.keySet().removeAll(userIds);
        if (changed) {
            return new EntitlementDefinition(updatedEntitlements, original.getGroupEntitlements(),
                    original.isExternal());
        }
        return original;
    }

    /**
     * A predicate to match a given user ID in a collection of users.
     */
    public static class MatchesUser implements Predicate<Integer> {
        protected final boolean findMatch;
        protected final int userId;

        /**
         * Construct a predicate for users with the given ID
         *
         * @param userId
         *            - the ID to match
         * @param findMatch
         *            - if true, find matches for this ID; if false, find those
         *            that DO NOT match this id
         */
        public MatchesUser(int userId, boolean findMatch) {
            this.findMatch = findMatch;
            this.userId = userId;
        }

        @Override
        public boolean apply(@Nonnull Integer input) {
            if(findMatch) {
                // input is unboxed, so the values are compared, not the references. A null input
                // throws a NullPointerException.
                return input == userId;
            }
            return input != userId;
        }

    }

    /**
     * Extract the group IDs from the given definition
     *
     * @param original
     *            - the definition to extract groupIDs from
     * @return the set of group IDs
     */
    public static Set<Integer> getEntitledGroupsId(EntitlementDefinition original) {
        // The set collapses duplicates and drops order; for example, groups 5, 7, 5 give {5, 7}.
        return Sets.newHashSet(Collections2.transform(original.getGroupEntitlements(), GET_GROUPIDS));
    }

}
