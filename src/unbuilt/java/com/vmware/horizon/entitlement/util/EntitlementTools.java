/*
 * Static helpers that derive new EntitlementDefinition values with a group added or with a group
 * or users removed. Each change builds a definition from the user-entitlement map, the group list
 * and the external flag. The remove methods return the passed instance itself when nothing would
 * change, so callers can tell by identity whether anything was removed. Filtering uses the
 * MatchesGroup and MatchesUser predicates with findMatch false, which keeps every entry except the
 * target.
 */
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

public class EntitlementTools {

   @Deprecated
   public static EntitlementDefinition addGroupEntitlement(final GroupEntitlement entitlement, final EntitlementDefinition def) {
      // The index equals the current list size, so the group is appended at the end.
      return addGroupEntitlement(entitlement, def, def.getGroupEntitlements().size());
   }

   private static EntitlementDefinition addGroupEntitlement(final GroupEntitlement entitlement, final EntitlementDefinition def, final int index) {
      // Copied so the definition's own list is not modified; an index outside 0..size makes add
      // throw IndexOutOfBoundsException.
      List<GroupEntitlement> entitledGroups = Lists.newArrayList(def.getGroupEntitlements());
      entitledGroups.add(index, entitlement);
      return new EntitlementDefinition(def.getUserEntitlements(), entitledGroups, def.isExternal());
   }

   /**
    * Guava function that extracts a group's id, used by getEntitledGroupsId.
    */
   public static final Function<GroupEntitlement, Integer> GET_GROUPIDS = new Function<GroupEntitlement, Integer>() {
      public Integer apply(@Nonnull GroupEntitlement groupEntitlement) {
         return groupEntitlement.getGroupId();
      }
   };

   /**
    * Removes a possible entitlement for the provided group from a list of group entitlement.
    *
    * @param groupId                 The group to remove the entitlement for
    * @param entitlementDefinition         The list of entitlements to modify
    * @return              The updated list of entitlements
    */
   public static EntitlementDefinition removeGroup(int groupId, EntitlementDefinition entitlementDefinition) {
      // findMatch false keeps every group whose id differs from groupId.
      final EntitlementTools.MatchesGroup groupPredicate = new EntitlementTools.MatchesGroup(groupId, false);
      // Collections2.filter returns a live filtered view, so it is copied before the sizes are
      // compared.
      Collection<GroupEntitlement> entitledGroups = Collections2.filter(entitlementDefinition.getGroupEntitlements(), groupPredicate);
      List<GroupEntitlement> entitlementList = Lists.newArrayList(entitledGroups);
      // Equal sizes mean nothing matched, so the input instance is returned. For example, groups
      // [3, 5] with id 7 keep size 2 and return the input, while id 5 leaves size 1 and builds a
      // new definition. Every entry with the id is dropped, not only the first.
      return entitlementList.size() == entitlementDefinition.getGroupEntitlements().size() ? entitlementDefinition : new EntitlementDefinition(entitlementDefinition.getUserEntitlements(),
            Lists.newArrayList(entitledGroups), entitlementDefinition.isExternal());
   }

   /**
    * Removes a possible entitlement for the provided user from a list of user entitlement.
    *
    * @param userId                The user to remove the entitlement for
    * @param def The list of entitlements to modify
    * @return              The updated list of entitlements
    */
   public static EntitlementDefinition removeUser(int userId, EntitlementDefinition def) {
      // Returns early with the same instance when the user has no entitlement.
      if (!def.getUserEntitlements().containsKey(userId)) {
         return def;
      }

      // Maps.filterKeys returns a live view over def's map rather than a copy, so the new
      // definition reads through to that map without this user.
      Map<Integer, Entitlement> entitledUsers = Maps.filterKeys(def.getUserEntitlements(), new MatchesUser(userId, false));
      return new EntitlementDefinition(entitledUsers, def.getGroupEntitlements(), def.isExternal());
   }

   public static Set<Integer> getEntitledGroupsId(EntitlementDefinition definition) {
      // Duplicate group ids collapse into a single set entry.
      return Sets.newHashSet(Collections2.transform(definition.getGroupEntitlements(), GET_GROUPIDS));
   }

   public static class MatchesGroup implements Predicate<GroupEntitlement> {
      protected final boolean findMatch;
      protected final int groupId;

      public MatchesGroup(final int groupId, final boolean findMatch) {
         this.findMatch = findMatch;
         this.groupId = groupId;
      }

      public boolean apply(@Nonnull GroupEntitlement groupEntitlement) {
         // With findMatch true only the matching group passes; with false, every other group
         // passes.
         return this.findMatch ? groupEntitlement.getGroupId() == this.groupId : groupEntitlement.getGroupId() != this.groupId;
      }

      /**
       * Same result as apply, for callers that use test.
       */
      public boolean test(@Nonnull GroupEntitlement groupEntitlement) {
         return apply(groupEntitlement);
      }
   }

   public static class MatchesUser implements Predicate<Integer> {
      protected final boolean findMatch;
      protected final int userId;

      public MatchesUser(final int userId, final boolean findMatch) {
         this.findMatch = findMatch;
         this.userId = userId;
      }

      public boolean apply(@Nonnull Integer id) {
         // The Integer is unboxed and compared by value with userId, so a null id throws
         // NullPointerException.
         return this.findMatch ? id == this.userId : id != this.userId;
      }

      public boolean test(@Nonnull Integer id) {
         return apply(id);
      }
   }

    /*
    removes all users passed and returns new def
     */
   public static EntitlementDefinition removeUsers(@Nonnull List<Integer> userIds, @Nonnull EntitlementDefinition originalDef){
      // Copied so that removing keys leaves originalDef's map unchanged.
      Map<Integer, Entitlement> updatedEntitlement = new HashMap<>(originalDef.getUserEntitlements());
      // removeAll reports whether any key was removed. For example, users {1, 2} with ids [2, 9]
      // removes 2 and gives true, while ids [9] gives false, and the original definition comes
      // back.
      final boolean changed = updatedEntitlement.keySet().removeAll(userIds);
      if(changed) {
         return new EntitlementDefinition(updatedEntitlement, originalDef.getGroupEntitlements(), originalDef.isExternal());
      }
      return originalDef;
   }

}
