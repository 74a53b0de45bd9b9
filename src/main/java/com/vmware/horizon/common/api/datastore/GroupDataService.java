package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.ds.hibernate.entity.Group;
import com.norrolio.saas.persist.ds.hibernate.entity.GroupType;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.EmptyRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.QueryReturnType;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UserRuleBase;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * DataService interface for Group Records
 */
public interface GroupDataService extends SynchableRecordDataService<Group>
{
   /**
    * Maximum number of SQL parameters used by a rule query
    */
   public static final int RULE_SQL_PARAM_COUNT_LIMIT = 1900;
   
   /**
    * Single EmptyRule instance shared by every user of this interface, for passing where a
    * UserRuleBase is required but no rule applies. Interface fields are implicitly static and
    * final, so it is created once and every caller gets the same object.
    */
   public static final UserRuleBase NULL_USER_RULE = new EmptyRule();
   
   /**
    * Returns the group with the given display name or
    * null if it doesn't exist. Filters by
    * org and usergroup directory
    * @param orgId - The entity belongs to this org
    * @param name - the display name of the group to find. Group names are not
    * case sensitive.
    * @return The group or null if it doesn't exist
    */
   @Nullable
   public Group findGroupByName(int orgId, String name);

   /**
    * Determine if a group with the given display name exists
    * @param orgId - The entity belongs to this org
    * @param name - the display name of the group to find. Group names are not
    * case sensitive.
    * @param domain - the group domain
    * @return true if the group exists
    */
   public boolean doesGroupExists(int orgId, @Nonnull String name, @Nonnull String domain);   
   /**
    * Variant of the existence check that takes no domain argument. The name must not be null. As
    * documented above, group display names are compared without regard to case.
    */
   public boolean doesGroupExists(int orgId, @Nonnull String name);
   
   /**
    * Returns all groups in a org
    * @param orgId - The groups belongs to this org
    * @param returnType - copy the fields into this return types if supplied
    * @param pagingInfo - optional paging/sorting information to support paged
    * and sorted reports. Can be null.
    * @return a collection of Groups  
    */
   @Nonnull
   public <T> Collection<T> findGroupsForOrg(int orgId, 
         QueryReturnType<? super T> returnType, PagingInfo pagingInfo);
   
   /**
    * 
    * Returns all groups in a org
    * @param orgId - The groups belongs to this org
    * @param groupTypes - The groups' types to return. null == all types
    * @param returnType - copy the fields into this return types if supplied
    * @param pagingInfo - optional paging/sorting information to support paged
    * and sorted reports. Can be null.
    * @return a collection of Groups   
    */
   @Nonnull
   public <T> Collection<T> findGroupsForOrg(int orgId, 
         Collection<GroupType> groupTypes,
         QueryReturnType<? super T> returnType,
         PagingInfo pagingInfo);
   
   @Nonnull
   public <T> Collection<T> findExternalGroupsForOrgByUserStoreUuid(
         @Nonnull int orgId,
         @Nonnull UUID userStoreUuid,
         @Nonnull QueryReturnType<? super T> returnType,
         @Nullable PagingInfo pagingInfo);
   
   /**
    * Loads the group with the given UUID from the DB
    * @param orgId - Organization identifier
    * @param groupUuid - Group unique identifier
    * @return The Group for the groupUuid
    */
   @Nonnull
   public Group loadGroupByUuid(@Nonnull int orgId, @Nonnull UUID groupUuid)
         throws InvalidIdException;
   
   /**
    * Returns the group for the given DN id or
    * null if it doesn't exist. Filters by org and usergroup directory
    * @param orgId - The entity belongs to this org
    * @param externalDNId - the DN of the group to find. 
    * @return The group or null if it doesn't exist
    */
   @Nullable
   Group findGroupByExternalId(
         int orgId, 
         String externalDNId);
   
   /**
    * Returns the group for the given DN id or ObjectID or
    * null if it doesn't exist. Filters by org and usergroup directory
    * @param orgId - The entity belongs to this org
    * @param externalDNIdOrUUID - the DN of the group to find. 
    * The param is the objectID in case of dummy groups/deleted groups 
    * as the external DN id will be injected with a random string.
    * @return The group or null if it doesn't exist
    */
   @Nullable
   public Group findGroupByExternalIdOrUUID(int orgId,
         @Nonnull String externalDNIdOrUUID);
   
   /**
    * Returns a collection of user fields that match the rule
    * @param orgId the entity belongs to this org
    * @param userRule the rule to execute
    * @param returnType copy the fields into this return types if supplied
    * @param pagingInfo Paging/Fields info specified in the API request call
    * @param onlyActive - only run against active users or not
    */
   @Nonnull
   public <T> Collection<T> runUserRule(int orgId, 
         @Nonnull UserRuleBase userRule, 
         @Nonnull QueryReturnType<? super T> returnType, 
         PagingInfo pagingInfo, 
         boolean onlyActive);
   
   /**
    * returns the count of the number of records in a user rule
    * @param orgId the entity belongs to this org
    * @param userRule the rule to count
    */
   public long runUserRuleCount(int orgId, @Nonnull UserRuleBase userRule);
   
   /**
    * returns if the user is part of the user rule. 
    * @param orgId the entity belongs to this org
    * @param userId the user to check
    * @param userRule the rule to check against.
    */
   public boolean runUserRuleAgainstUser(int orgId, int userId, UserRuleBase userRule);
   
   
   /**
    * Determine the set of users included in each rule and any differences
    * @param firstRule
    * @param secondRule
    * @return a collection of users from the first rule only and a collection of users from the second rule only
    */
   public <T> Collection<T>[] compareRules(int orgId,  UserRuleBase firstRule,
         UserRuleBase secondRule, QueryReturnType<? extends T> returnType, boolean onlyActive, PagingInfo pagingInfo);

   /**
    * compares two rules and returns the number of differences between the two rules.
    * returns a long[] of 2 values, the first is the count of users in first rule not in second, the second vice-versa
    * for eg. long[] {3,1} implies 3 users in first rule not in second and 1 user in second rule but not in first.
    * you can limit scope of comparisons by sending in optional parameters for limitTo and onlyActive
    * @param firstRule
    * @param secondRule
    * @param limitTo
    * @param onlyActive
    */
   public long[] countRuleDifferences(int orgId, UserRuleBase firstRule,
         UserRuleBase secondRule, boolean onlyActive, Integer limitTo);
   
   /**
    * Returns a collection of IDs of the rules that are matched
    * @param orgId - ID of the organization
    * @param userId - ID of the user who should match the rule
    * @param rules - list of rules
    * @param onlyActive - indicates whether only active rules should be searched
    */
   @Nonnull
   public List<Integer> findMatchingRules(int orgId, int userId, 
         @Nonnull List<UserRuleBase> rules, 
         boolean onlyActive);

   /**
    * Returns a map of user ids to the collection of IDs of the rules that
    * are matched
    *  
    * @param orgId
    * @param userIds
    * @param rules
    * @param onlyActive
    */
   @Nonnull
   public Map<Integer, List<Integer>> findMatchingRules(
         int orgId, List<Integer> userIds,  
         @Nonnull List<UserRuleBase> rules, 
         boolean onlyActive);
   
   /**
    * The result may be null, so callers must check it before use rather than expect an
    * InvalidIdException as with the load methods.
    */
   @Nullable
   public Group loadAllUserGroup(int orgId);
  
   /**
    * Searches for Group entries where property has one of the provided
    * values
    * @param orgId the entity belongs to this org
    */
   @Nonnull
   public List<Group> findGroupsByColumnValue(int orgId, @Nonnull String property, 
         @Nonnull List<String> values, @Nullable PagingInfo pagingInfo);
   
   /**
    * Counts Group entries where property has one of the provided values
    * @param orgId the entity belongs to this org
    */
   public long countGroupsByColumnValue(int orgId, @Nonnull String property, 
         @Nonnull List<String> values);
   
   /**
    * Searches Group entries by custom HQL query that is used to construct WHERE clause.
    * IMPORTANT: client code should build HQL query using named 
    * or positional parameters to prevent SQL injection attacks.
    * @param selectHql the select part of the query
    * @param hqlFilter the filter used to construct the WHERE clause
    * @param paramValues the query parameter values
    */
   @Nonnull
   public List<Group> findGroupsByFilterHqlQuery(@Nonnull String selectHql, @Nonnull String hqlFilter, 
         @Nonnull List<Object> paramValues, @Nullable PagingInfo pagingInfo);
   /**
    * Counts Group entries by custom HQL query that is used to construct WHERE clause.
    * IMPORTANT: client code should build HQL query using named 
    * or positional parameters to prevent SQL injection attacks.
    * @param hqlFilter the filter used to construct the WHERE clause
    * @param paramValues the query parameter values
    */
   public long countGroupsByFilterHqlQuery(@Nonnull String hqlFilter, @Nonnull List<Object> paramValues);

   /**
    * Returns groups with the given external id and prefetched roles for an org
    * 
    * @param orgId
    * @param externalIdEqualsExactly
    */
   @Nonnull
   public List<Group> loadByExternalIdsWithRoles(int orgId, @Nonnull List<String> externalIdEqualsExactly);
   
   /**
    * Loads a group by row id together with its roles. No org id is taken, so the lookup is not
    * limited to one org. It never returns null and throws InvalidIdException instead.
    */
   @Nonnull
   public Group loadByIdWithRoles(int rowId) throws InvalidIdException;
   
   /**
    * Change domain name for all local groups in given org.
    *
    * @param orgId
    * @param domainName
    */
   public void changeDomainNameForLocalGroups(int orgId, @Nonnull String domainName);

   /**
    * Gets a list of group ids per org as a map
    * @param orgIds
    */
   public Map<Integer, List<Integer>> getGroupIdsByOrgIdAsMap(List<Integer> orgIds);
   
   /**
    * Takes a non-null list of group ids and returns a map whose keys are Integer and whose values
    * are UUID. The result is never null.
    */
   @Nonnull
   public Map<Integer, UUID> getGroupUuidToRowIdMap(@Nonnull List<Integer> groupIds);
   
   /**
    * Renames a domain within one org from the old name to the new one. Neither name may be null.
    */
   public void renameDomain(int orgId, @Nonnull String oldDomainName, @Nonnull String newDomainName);
   
   /**
    * Loads groups with their roles for several row ids at once. Unlike loadByIdWithRoles, it
    * declares no InvalidIdException and carries no nullness annotations.
    */
   public List<Group> loadByIdsWithRoles(Collection<Integer> ids);
   
   /**
    * For each name in input Set, find domain using that name. Requires exact name match.
    */
   public Map<String, String> loadGroupDomains(int orgId, Set<String> names);

}
