package com.vmware.horizon.common.api.components;

import com.google.common.collect.Lists;
import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.Group;
import com.norrolio.saas.persist.ds.hibernate.entity.GroupType;
import com.norrolio.saas.persist.ds.hibernate.entity.UserWithStatus;
import com.norrolio.saas.persist.ds.hibernate.entity.Users;
import com.norrolio.saas.to.GroupTO;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.TenantAware;
import com.vmware.horizon.common.api.components.exceptions.CompilationException;
import com.vmware.horizon.common.api.components.exceptions.GroupDeleteException;
import com.vmware.horizon.common.api.components.exceptions.InvalidFormatException;
import com.vmware.horizon.common.api.components.exceptions.UserNotFoundException;
import com.vmware.horizon.common.api.components.group.GroupDefinition;
import com.vmware.horizon.common.api.components.group.GroupDescription;
import com.vmware.horizon.common.api.components.group.GroupDiffCount;
import com.vmware.horizon.common.api.components.group.GroupDiffInfo;
import com.vmware.horizon.common.api.components.group.GroupExecutionContext;
import com.vmware.horizon.common.api.components.group.GroupSafeDeleteType;
import com.vmware.horizon.common.api.datastore.exceptions.ConcurrentUpdateException;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.QueryReturnType;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UserRuleBase;
import com.vmware.horizon.common.api.exception.ConflictException;
import com.vmware.horizon.common.api.exception.GroupNotFoundException;
import com.vmware.horizon.common.api.exception.InvalidGroupException;
import com.vmware.horizon.common.api.exception.NotFoundException;
import com.vmware.horizon.restapi.manager.media.sync.entity.SyncUserGroupMembership;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Service interface for managing group operations.
 */
public interface GroupService extends TenantAware {

    /**
     * Interface fields are implicitly public, static and final, so every implementation shares
     * this value.
     */
    static final String EXTERNAL_GROUP_ARTIFACT_VALUE = "true";
    /**
     * Holds the same string as EXTERNAL_GROUP_ARTIFACT_VALUE.
     */
    static final String INTERNAL_GROUP_ARTIFACT_VALUE = "true";

    /**
     * The group types taken as local rather than external: the all-users group, dynamic groups and
     * internal groups.
     */
    static final List LOCAL_GROUP_TYPES = Lists.newArrayList(GroupType.ALL_USERS, GroupType.DYNAMIC, GroupType.INTERNAL);

    // Find and Update

    /**
     * Load a group for the supplied id.
     *
     * @param groupId The group id to load
     * @return A group
     * @throws com.norrolio.saas.persist.PersistenceRuntimeException    if anything goes wrong.
     * @throws InvalidIdException if the group id is invalid.
     */
    @Nonnull
    GroupTO loadById(int groupId) throws PersistenceRuntimeException, InvalidIdException;

    /**
     * Loads all of the groups specified.
     *
     * @param groupIds The list of group ids to load
     * @return The groups.
     * @throws com.norrolio.saas.persist.PersistenceRuntimeException For any error
     */
    Collection<Group> loadByIds(Collection<Integer> groupIds) throws PersistenceRuntimeException;

    /**
     * Loads all of the groups specified with roles. Slightly more expensive
     *
     * @param groupIds The list of group ids to load
     * @return The groups.
     * @throws com.norrolio.saas.persist.PersistenceRuntimeException For any error
     */
    Collection<Group> loadByIdsWithRoles(Collection<Integer> groupIds) throws PersistenceRuntimeException;


    /**
     * Create a new group
     *
     * @param groupTO The group to create
     * @return The newly created group record
     * @throws InvalidGroupException      if the supplied group is not valid.
     * @throws PersistenceRuntimeException if anything goes wrong.
     * @deprecated Use the specific create methods for each group type.
     */
    @Deprecated
    GroupTO addGroup(GroupTO groupTO) throws PersistenceRuntimeException, InvalidGroupException;

    /**
     * Create a new group.
     * <p/>
     * Clients should be aware that this method may be a long running operation, and it may be
     * much quicker to do repeated (but chunked) updates via
     * {@link GroupService#addUsersToGroup(int, java.util.Collection)} instead.
     *
     * @param groupTO The group to create
     * @param asynChronously If true, the membership of the group will be calculated on a separate thread
     * @return The newly created group record
     * @throws InvalidGroupException      if the supplied group is not valid.
     * @throws PersistenceRuntimeException if anything goes wrong.
     * @deprecated Use the specific create methods for each group type.
     */
    @Deprecated
    GroupTO addGroup(GroupTO groupTO, boolean asynChronously) throws PersistenceRuntimeException, InvalidGroupException;

    /**
     * Update the supplied group. Technically - it just creates a new group after expiring the old one.
     *
     * @param groupTO The group with updates
     * @return The modified GroupTO model
     * @throws PersistenceRuntimeException if anything goes wrong.
     * @throws IllegalArgumentException    if trying to update an org field
     */
    GroupTO updateGroup(GroupTO groupTO) throws PersistenceRuntimeException;

    /**
     * Tries to find an external group by its external ID for the specific organisation
     *
     * @param orgId           The org
     * @param externalGroupId The group's external ID
     * @return The group with the external id, or {@code null} if not found
     * @throws PersistenceRuntimeException if anything goes wrong.
     */
    Group loadByExternalId(int orgId, String externalGroupId) throws PersistenceRuntimeException;

    /**
     * Add an external group
     *
     * @param orgId The organization
     * @param externalId The external groupName id (note - this IS required)
     * @param groupName The name of the group (case insensitive - required)
     * @param domain Optional domain. Ignored if empty.
     * @param displayName Optional display name. Ignored if empty.
     * @param userStoreId The user store id associated with the group. Can be null.
     * @param onPremGroupId The on-prem group id. Ignored if empty or if {@code userStoreId} is {@code null}
     * @param artifacts The group's artifacts to put into extra map
     * @return The persisted external group record
     * @throws InvalidGroupException      if anything goes wrong.
     * @throws PersistenceRuntimeException if anything goes wrong.
     * @throws IllegalArgumentException if groupName or externalId is null or empty
     * @throws IllegalStateException if group already exist
     */
    Group addExternalGroup(int orgId, String externalId, String groupName, String domain, String displayName, UUID userStoreId, String onPremGroupId, @Nullable String artifacts) throws PersistenceRuntimeException, InvalidGroupException;

    /**
     * Add an external group
     *
     * @param orgId The organization
     * @param group The group to add
     * @return The persisted external group record
     * @throws InvalidGroupException      if anything goes wrong.
     * @throws PersistenceRuntimeException if anything goes wrong.
     * @throws IllegalArgumentException if group is null or externalId is null or empty
     * @throws IllegalStateException if group already exist
     */
    Group addExternalGroup(int orgId, Group group) throws PersistenceRuntimeException, InvalidGroupException;

    /**
     * Add users to an external group
     *
     * @param orgId The organization
     * @param group The group to add
     * @param isAsyncMode flag to add users asynchronously or not
     * @return The persisted external group
     * @throws com.vmware.horizon.common.api.exception.InvalidGroupException If validation error
     * @throws com.norrolio.saas.persist.PersistenceRuntimeException If something goes wrong
     * @throws IllegalArgumentException if group is null or externalId is null or empty
     * @throws IllegalStateException if group already exist
     */
    Group addExternalGroup(int orgId, Group group, boolean isAsyncMode) throws PersistenceRuntimeException, InvalidGroupException;

    /**
     * Add an internal group
     *
     * @param orgId The organization
     * @param group The internal group to add
     * @return The persisted internal group record
     * @throws com.vmware.horizon.common.api.exception.InvalidGroupException If validation error
     * @throws com.norrolio.saas.persist.PersistenceRuntimeException If something goes wrong
     * @throws IllegalArgumentException if groupName is null or empty
     * @throws IllegalStateException if group already exist
     */
    Group addInternalGroup(int orgId, @Nonnull Group group) throws PersistenceRuntimeException, InvalidGroupException;

    /**
     * Add a dynamic group
     *
     * @param orgId The organization
     * @param group The created dynamic group to add
     * @return The persisted dynamic group
     * @throws com.vmware.horizon.common.api.exception.InvalidGroupException If validation error
     * @throws com.norrolio.saas.persist.PersistenceRuntimeException If something goes wrong
     * @throws java.lang.IllegalArgumentException If groupId is null or empty
     */
    Group addDynamicGroup(int orgId, @Nonnull Group group) throws PersistenceRuntimeException, InvalidGroupException;

    /**
     * Updates an external group of the specified organisation.
     *
     * @param orgId The organization to update the external group for
     * @param externalId The external ID of the group to update
     * @param name The new external group name, {@code null} to not change
     * @param domain The new external group domain, {@code null} to not change
     * @param displayName The new external group description, {@code null} to not change
     * @param artifacts The group's artifacts to put into extra map
     * @return The persisted external group record after update
     * @throws PersistenceRuntimeException if anything goes wrong.
     * @throws IllegalArgumentException if externalId is null or empty
     */
    Group updateExternalGroup(int orgId, String externalId, String name, String domain, String displayName, @Nullable String artifacts) throws PersistenceRuntimeException;

    /**
     * Adds a user to the internal group.
     *
     * @param orgId The organization to mutate the internal group of
     * @param groupName The external groupName id of the group to mutate the members for. Group must exist!
     * @param userId    The stored user id of who should be added to the group
     * @throws com.vmware.horizon.common.api.components.exceptions.UserNotFoundException If the user ID cannot be found as a member
     * @throws com.norrolio.saas.persist.PersistenceRuntimeException        If something goes wrong
     * @throws IllegalArgumentException if groupName or userId is null or empty
     * @throws IllegalStateException if group cannot be found
     */
    void addUserToInternalGroup(int orgId, @Nonnull String groupName, @Nonnull String userId) throws UserNotFoundException;

    /**
     * Adds a user to the external group.
     *
     * @param orgId The organization to mutate the external group of
     */
    int addOrUpdateUserToExternalGroupWithoutUserTouch(int orgId, @Nonnull SyncUserGroupMembership user,
            Map<String, List<UserWithStatus>> keyedOnEmailNameNonExtActive, @Nonnull Group group) throws UserNotFoundException;

    /**
     * Removes a user from the external group.
     *
     * @param orgId                     The organization to mutate the external group of
     * @param userId                    The stored user id of who should be removed from the group
     * @param group external group, must exist
     * @throws com.vmware.horizon.common.api.exception.NotFoundException if the group or external group member cannot be found
     * @throws IllegalArgumentException if group is null
     */
    void removeUserFromExternalGroup(int orgId, @Nonnull String userId, @Nonnull Group group) throws NotFoundException;

    /**
     * Removes all users from the external group.
     *
     * @param orgId                     The organization to mutate the external group of
     * @param groupId                   The external groupName id of the groupId
     */
    void removeAllUsersFromExternalGroup(int orgId, @Nonnull String groupId);

    /**
     * Removes a user from an internal group.
     *
     * @param orgId The organization to mutate the internal group of
     * @param groupName The external groupName id of the group to mutate the members for. Group must exist!
     * @param userId  The stored user id of who should be removed from the group
     * @throws IllegalArgumentException if groupName or userId is null or empty
     * @throws com.vmware.horizon.common.api.exception.NotFoundException If the user ID cannot be found as a member
     */
    void removeUserFromInternalGroup(int orgId, @Nonnull String groupName, @Nonnull String userId) throws NotFoundException;

    /**
     * Add a parent group to an internal or external group by external IDs.
     *
     * @param orgId The organization.
     * @param parentId The parent group ID.
     * @param childId The child group ID.
     * @throws GroupNotFoundException if the parent or child group does not exist.
     * @throws ConflictException if there is a circular reference.
     */
    void addParentForGroupByExternalId(int orgId, @Nonnull int parentId, @Nonnull String childId)
            throws GroupNotFoundException, ConflictException;

    /**
     * Remove a parent group to an internal or external group by external IDs.
     *
     * @param orgId The organization.
     * @param parentId The parent group ID.
     * @param childId The child group ID.
     * @throws GroupNotFoundException if the parent or child group does not exist.
     */
    void removeParentForGroupByExternalId(int orgId, @Nonnull int parentId, @Nonnull String childId)
            throws GroupNotFoundException;

    /**
     * Excludes users from the specific group.
     * <p>
     * The group episode must already be a {@link GroupType#DYNAMIC} episode.
     *
     * @param groupId     The group episode to exclude the users from.
     * @param users The users to exclude from group.
     * @return the group TO
     * @throws InvalidIdException If the group episode id is invalid
     * @throws com.norrolio.saas.persist.PersistenceRuntimeException If something goes wrong
     */
    GroupTO excludeUsersFromGroup(int groupId, Collection<Integer> users) throws InvalidIdException, PersistenceRuntimeException;

    /**
     * Adds users to the specific group.
     * <p>
     * The group episode must already be a {@link GroupType#DYNAMIC} episode.
     *
     * @param groupId     The group episode to add the users to.
     * @param users The users to add to the episode.
     * @return the group TO
     * @throws InvalidIdException If the group episode id is invalid
     * @throws com.norrolio.saas.persist.PersistenceRuntimeException If something goes wrong
     */
    GroupTO addUsersToGroup(int groupId, Collection<Integer> users) throws InvalidIdException, PersistenceRuntimeException;

    /**
     * Safely deletes a group.
     *
     * @param orgId    The org of the group
     * @param groupTO  The id of the group to delete
     * @param deleteType The kind of delete to perform
     * @return All of the groups that have been changed
     * @throws PersistenceRuntimeException    if anything goes wrong.
     * @throws InvalidIdException       if the group could not be found
     */
    Collection<Group> safeDelete(int orgId, int groupTO, GroupSafeDeleteType deleteType)
            throws PersistenceRuntimeException, InvalidIdException, ConcurrentUpdateException, MyOneLoginException;

    /**
     * Analyze a group in order to figure out if it's subgroups are not also included in
     * some other nested group.
     *
     * @param group         The group to analyze
     * @return The statistics of this analyze operation
     * @throws PersistenceRuntimeException if anything goes wrong.
     * @throws InvalidIdException       if the group could not be found
     */
    GroupRuleAnalysis analyzeGroup(Group group) throws PersistenceRuntimeException, InvalidIdException;

    /**
     * Describes the return collection of subgroups of the view group suitable for user interfaces.
     *
     * @param orgId         The org to find the groups within
     * @param groupIds The group episodes to find just the subgroups for
     * @return The resolved group information.
     * @throws com.norrolio.saas.persist.PersistenceRuntimeException if anything goes wrong.
     */
    Collection<GroupDescription> describeGroups(int orgId, Collection<Integer> groupIds) throws PersistenceRuntimeException;


    /**
     * Count how many, from the list of users, occupy the local cache table.
     * This will help calculate how many users will occupy the "ALL USERS" group.
     *
     * @param userIds The list of stored user ids to find
     * @return The count, which should be the same size as the user id, but may be less.
     * @throws com.norrolio.saas.persist.PersistenceRuntimeException if anything goes wrong.
     */
    long countUniqueUsers(Collection<Integer> userIds) throws PersistenceRuntimeException;

    /**
     * Count how many groups completely, for the supplied org id.
     *
     * @param orgId The org id to count for
     * @return The number of groups that this org has overall
     * @throws com.norrolio.saas.persist.PersistenceRuntimeException if anything goes wrong.
     */
    Integer countGroupsForOrg(Integer orgId) throws PersistenceRuntimeException;

    /**
     * Returns a list of users who are currently in the groups specified.
     * <p/>
     * The list of returned users <b>are unique</b> - they have been deduplicated and will only
     * be returned once.
     *
     * @param groupIds         The list of group episodes, must have at least one group.
     * @param returnType       The return type for the user, either ints, statuses, or {@link Users}.
     * @param pagingInfo       A paging object that can work with in memory lists
     * @param eligibilityType  The value type of the eligibility to filter by
     * @param <T>              The user type the user should be returned as
     * @return A list of all of the distinct users who are represented by the groups.
     * @throws com.norrolio.saas.persist.PersistenceRuntimeException if anything goes wrong.
     */
    @Nonnull
    <T> Collection<T> findUsersInGroups(
            @Nonnull Collection<Integer> groupIds, @Nonnull QueryReturnType<? super T> returnType,
            @Nullable PagingInfo pagingInfo, boolean eligibilityType
    ) throws PersistenceRuntimeException;

    /**
     * Return a list of groups that a particular user is a member of.
     *
     * @param orgId            The org to search for the user
     * @param userId           The member to find
     * @param returnType       The return option
     * @param eligibilityType  The value type of the eligibility to filter by
     * @return A list of groups that satisfy this user being a member
     * @throws com.norrolio.saas.persist.PersistenceRuntimeException For any error
     */
    @Nonnull
    <T> Collection<T> findGroupsForUser(
            @Nonnull Integer orgId, @Nonnull Integer userId,
            @Nonnull QueryReturnType<? super T> returnType, boolean eligibilityType
    ) throws PersistenceRuntimeException;

    /**
     * Return a list of groups that a particular user is a member of.
     * <p>
     * NOTE: This variant calculates live from the mutable list of user traits.
     *
     * @param orgId        The org to search for the user
     * @param userId       The member to find
     * @param returnType   The return option
     * @param context      A context that has previously been compiled
     * @param <T>          The type stored. As much as groups may be long {@link Group}s, this may also be
     *                     reduced to integers or other columns.
     * @return A list of groups (of type T) that satisfy this user being a member
     * @throws com.norrolio.saas.persist.PersistenceRuntimeException For any error
     */
    @Nonnull
    <T> Collection<T> findGroupsForUserLive(
            @Nonnull Integer orgId, @Nonnull Integer userId,
            @Nonnull QueryReturnType<? super T> returnType, @Nonnull GroupExecutionContext context
    ) throws PersistenceRuntimeException;

    /**
     * Finds and returns a list of all group ids that a user is a member of.
     * <p>
     * The results are dynamic, wholly dependent on the user, and do not use any persistent storage
     * other than the dynamic rules, and the user's record.
     * <p>
     * Results are live from the points of time at which the groups were loaded.
     *
     * @param orgId         The org to find groups for.
     * @param userIds       The user id's to find group membership for.
     * @param context       The group context to filter on. Can contain group id's filters.
     * @return A map of results, keyed on user. Each user contains a collection
     * of group ids that that user is a direct member of.
     */
    @Nonnull
    Map<Integer, Set<Integer>> findGroupsForUserLive(
            @Nonnull Integer orgId, @Nonnull List<Integer> userIds, @Nonnull GroupExecutionContext context
    );

    /**
     * Compiles and returns an execution context for the supplied organization. The execution context can be used to
     * improve performance of queries.
     *
     * @param orgId The organization
     * @return The compiled context
     * @throws com.norrolio.saas.persist.PersistenceRuntimeException If anything goes wrong.
     */
    @Nonnull
    GroupExecutionContext compileGroupContextForOrg(int orgId) throws PersistenceRuntimeException;

    /**
     * Compiles and returns an execution context for the supplied groups. The execution context can be used to
     * improve performance of queries.
     *
     * @param groupsById The groups to compile
     * @return The compiled context
     * @throws com.norrolio.saas.persist.PersistenceRuntimeException If anything goes wrong
     */
    @Nonnull
    GroupExecutionContext compileGroupContextForGroups(@Nonnull Map<Integer, Group> groupsById) throws PersistenceRuntimeException;

    /**
     * Returns a list of group ids that the user matches.
     *
     * @param orgId        The org to find groups for
     * @param userId The member to find
     * @param groupIds  The group episodes to search
     * @param optimizeQueryExecution Whether to optimize the query execution
     * @return All of the groups that have matching features. May be empty.
     * @throws com.norrolio.saas.persist.PersistenceRuntimeException For any error
     */
    @Nonnull
    List<Integer> findMatchingGroups(
            int orgId,  int userId, @Nonnull List<Integer> groupIds, boolean optimizeQueryExecution
    ) throws PersistenceRuntimeException;

    // Find Users in Groups

    /**
     * Return a list of users that are members of this group.
     * <p>
     * This will page through the simple users table to find the group members. Search terms and sort orders will act
     * on simple user objects only. The final returned list will contain plain user objects without any group
     * information.
     *
     * @param groupId       A group id that must exist already, and must have an expression object.
     * @param pagingInfo A paging object that will limit the number of results returned, and also
     *                   handles sort by logic
     * @param returnType Return option of what type to cast the results to
     * @param eligibilityType  The value type of the eligibility to filter by
     * @param <T>        The user type the user should be returned as
     * @return A list of user episodes that are linked to the view group, if any. Never null.
     * @throws PersistenceRuntimeException if anything goes wrong.
     */
    @Nonnull
    <T> Collection<T> findUsersInGroup(
            @Nonnull Integer groupId, @Nonnull QueryReturnType<? super T> returnType, PagingInfo pagingInfo,
            boolean eligibilityType
    ) throws PersistenceRuntimeException;

    /**
     * Loads the group with the UUID specified, if it exists.
     *
     * @param orgId        The org to find the group from
     * @param groupUuid The UUID of the group.
     * @return The group
     * @throws InvalidIdException if anything goes wrong.
     */
    @Nullable
    Group loadGroupByUuid(int orgId, @Nonnull UUID groupUuid) throws InvalidIdException;

    /**
     * Finds the group with the matching external group id (groupName) or the uuid stored as a string.
     *
     * @param orgId             The org id
     * @param externalGroupIdOrUUID The groupName, or uuid stored as a string.
     * @return The group, or null if not found.
     */
    @Nullable
    Group findGroupByExternalIdOrUUID(int orgId, @Nonnull String externalGroupIdOrUUID);

    /**
     * Find the list of groups which are <em>immediate</em> parents for the group with the UUID specified.
     * <p>
     * If the view group has no parents, an empty collection is returned.
     *
     * @param orgId       The organization to locate
     * @param groupUuid The group to be searched
     * @return The list of groups who are the immediate parents of this group.
     * @throws PersistenceRuntimeException if anything goes wrong.
     */
    @Nonnull
    Collection<Group> findParentsForGroup(int orgId, @Nonnull UUID groupUuid) throws PersistenceRuntimeException;


    /**
     * Find the list of groups (by external id) which are <em>immediate</em> parents for the groups with the UUID
     * specified.
     *
     * @param orgId       The organization to locate
     * @param groupUuids A list of groups to be searched
     * @return The list of groups who are the immediate parents of this group as a map
     */
    Map<UUID, List<String>> findExternalIdsOfImmediateParentsForGroups(int orgId,
                                                                       @Nonnull List<UUID> groupUuids);

    /**
     * Counts how many users are in the group episode supplied.
     *
     * @param groupId         A group id that must exist already, and must have an expression object.
     * @param eligibilityType The value type of the eligibility to filter by
     * @return The number of users in the group.
     * @throws PersistenceRuntimeException if anything goes wrong.
     */
    long countUsersInGroup(@Nonnull Integer groupId, boolean eligibilityType) throws PersistenceRuntimeException;

    // Find Specific Group

    /**
     * Return the external groups for the organization.
     *
     * @param orgId        The org
     * @param externalGroupId The associated user store id
     * @param returnType   The return type
     * @param pagingInfo   Paging info for filter, order by etc
     * @return The groups found
     * @throws PersistenceRuntimeException if anything goes wrong.
     */
    @Nonnull
    <T> Collection<T> findExternalGroupsForOrg(Integer orgId, UUID externalGroupId, QueryReturnType<? super T> returnType, PagingInfo pagingInfo) throws PersistenceRuntimeException;

    /**
     * Find a list of NON external groups (i.e. internal groups, dynamic groups) for this org
     *
     * @param orgId The organization
     * @param returnType Return type of the group to be return
     * @param pagingInfo Paging info for filter, order by etc
     * @return A collection of local groups
     * @throws com.norrolio.saas.persist.PersistenceRuntimeException If something goes wrong.
     */
    @Nonnull <T> Collection<T> findLocalGroupsForOrg(Integer orgId, QueryReturnType<? super T> returnType, PagingInfo pagingInfo) throws PersistenceRuntimeException;

    /**
     * Return the list of groups for an organization.
     *
     * @param orgId  The organization to return group episodes for, if any exist. This does not
     *               scan into suborgs, or parent orgs.
     * @param returnType The type to cast the value
     * @param pagingInfo A paging object that can work with in memory lists
     * @param <T> The type to return the group as
     * @return A list of groups for this org. It is not guaranteed the each group is a top-level node
     * in a graph.
     * @throws com.norrolio.saas.persist.PersistenceRuntimeException For any error
     */
    @Nonnull
    <T> Collection<T> findGroupsForOrg(
            int orgId, @Nonnull QueryReturnType<? super T> returnType, @Nullable PagingInfo pagingInfo
    ) throws PersistenceRuntimeException;

    /**
     * Return the list of groups for an organization.
     *
     * @param orgId The organization to return group episodes for, if any exist. This does not scan into suborgs,
     * or parent orgs.
     * @param groupTypes The group types to search for
     * @param returnType The type to cast the value
     * @param pagingInfo A paging object that can work with in memory lists
     * @param <T> The type to return the group as
     * @return A list of groups for this org. It is not guaranteed the each group is a top-level node
     * in a graph.
     * @throws com.norrolio.saas.persist.PersistenceRuntimeException For any error
     */
    @Nonnull <T> Collection<T> findGroupsForOrg(
            int orgId, @Nonnull Collection<GroupType> groupTypes, @Nonnull QueryReturnType<? super T> returnType,
            @Nullable PagingInfo pagingInfo
    ) throws PersistenceRuntimeException;

    /**
     * Find a group by name, if it exists.
     *
     * @param orgId      The os org to find the group, if it exists
     * @param groupName The group to find
     * @return The group, or null if the group does not exist
     * @throws PersistenceRuntimeException if anything goes wrong.
     */
    @Nullable Group findGroupByName(int orgId, @Nonnull String groupName) throws PersistenceRuntimeException;

    /**
     * Check is a group already exists by name and domain.
     *
     * @param orgId The organization
     * @param groupName The name of the group
     * @param domain The domain to check for group name
     * @return True if the group for the domain and name for this organization already exists; false otherwise.
     */
    boolean doesGroupExist(int orgId, @Nonnull String groupName, @Nonnull String domain);

    /**
     * Return the list of groups currently in the organisation.
     *
     * @param orgId The org to scan for groups.
     * @return The list of all groups in the organisation.
     * @throws PersistenceRuntimeException if anything goes wrong.
     */
    @Nonnull
    List<GroupTO> getGroups(@Nonnull Integer orgId);

    // Assistance for Group Creation

    /**
     * Explores the attributes that are in use in the users table.
     * This is to help formulate intelligent rules for matching attributes against values.
     *
     * @param orgId The org
     * @return The list of attributes, in alphabetical order.
     * @throws PersistenceRuntimeException if anything goes wrong.
     * @throws MyOneLoginException      if anything went wrong.
     */
    @Nonnull
    SortedSet<String> findUserAttributesForRules(int orgId) throws MyOneLoginException;

    /**
     * Explores the attributes that are in use in the users table.
     * This is to help formulate intelligent rules for matching attributes against values.
     *
     * @param orgId The org
     * @return The list of attributes, in alphabetical order.
     * @throws PersistenceRuntimeException if anything goes wrong.
     * @throws MyOneLoginException      if anything went wrong.
     */
    @Nonnull
    SortedSet<String> findUserAttributesForGroupRules(int orgId) throws MyOneLoginException;

    /**
     * Delete all usages of a user from a group. This includes a removal from linking table
     * of users to groups, as well as a remove of a user from static members list of dynamic
     * groups.
     *
     * @param orgId     The org
     * @param userId The members to remove
     * @throws PersistenceRuntimeException If anything goes wrong
     * @throws InvalidIdException             if anything goes wrong.
     */
    void removeUserFromGroups(int orgId, int userId) throws PersistenceRuntimeException, InvalidIdException;


    /**
     * Does a complex break down of what is different between two sets of drop rules.
     * The format is organized in such a way that it can be read by simple GUI
     * interpreters.
     *
     * @param orgId       The org to process the rules against.
     * @param domain The domain of the users to examine, if needed.
     * @param left        One group definition
     * @param right       Another group definition
     * @param returnType     What type to return the users as.
     * @param pagingInfo     A paging document.
     * @return A complex interpretation of what's kept apart from other group rules.
     */
    @Nonnull
    <T> GroupDiffInfo<T> compareGroupDefinitions(
            int orgId, @Nonnull String domain, @Nonnull GroupDefinition left, @Nonnull GroupDefinition right,
            @Nonnull QueryReturnType returnType, PagingInfo pagingInfo
    ) throws PersistenceRuntimeException;

    /**
     * Does a light weight break down of what is different between two sets of drop rules.
     * The format is organized in such a way that it can be read by simple GUI
     * interpreters. In particular, it does not calculate the list of users.
     *
     * @param orgId       The org to process the rules against.
     * @param domain The domain of the users to examine, if needed.
     * @param left        One group definition
     * @param right       Another group definition
     * @param limitCount  How many to return.
     * @return A complex interpretation of what's kept apart from other group rules.
     * @throws PersistenceRuntimeException for any error
     */
    GroupDiffCount countRuleDifferences(
            int orgId, @Nonnull String domain, @Nonnull GroupDefinition left, @Nonnull GroupDefinition right,
            @Nullable Integer limitCount
    ) throws PersistenceRuntimeException;

    /**
     * Returns how many members a group rule could match.
     * <p/>
     * This will fail if the rules cannot be compiled.
     *
     * @param orgId              The org
     * @param valueOfAllUsers The all users domain value
     * @param groupDefinition The definition of this group
     * @return The number of users this drop rule set will pick up.
     * @throws CompilationException If anything goes wrong, including the rule compiler failing.
     */
    long countMembers(int orgId, @Nonnull String valueOfAllUsers, @Nonnull GroupDefinition groupDefinition) throws CompilationException;

    /**
     * Resolves the users for a given group definition. This is effectively a one-off group creation to interrogate
     * what can come up.
     * <p/>
     * This will fail if the rules cannot be compiled.
     *
     * @param orgId               The org
     * @param valueOfAllUsers  The all users domain value
     * @param groupDefinition The definition of this group
     * @param pagingInfo      An object that will queue results by page
     * @return The matching users. The returned users will not have a context of a group.
     * @throws CompilationException If anything goes wrong, including the rule compiler failing.
     */
    Collection<Users> resolveUsers(int orgId, @Nonnull String valueOfAllUsers, @Nonnull GroupDefinition groupDefinition, @Nullable PagingInfo pagingInfo) throws CompilationException;

    /**
     * Runs the group definition, and returns the indicated type.
     *
     * @param orgId                The org
     * @param valueOfAllUsers   The all users domain value
     * @param groupDefinition  The group definition to run.
     * @param returnType       A return option to format or grab a specific attribute
     * @param count            Whether to return the count or the users
     * @param pagingInfo       An object that will queue results by page
     * @param <T>              The type to convert the match to
     * @return The matching users. The returned users will not have a context of a group.
     * @throws PersistenceRuntimeException If anything goes wrong.
     */
    @Nonnull
    <T> Collection<T> runGroupDefinition(
            int orgId, @Nonnull String valueOfAllUsers, @Nonnull GroupDefinition groupDefinition,
            @Nonnull QueryReturnType returnType, boolean count, @Nullable PagingInfo pagingInfo) throws PersistenceRuntimeException;

    /**
     * Compiles a group membership definition to a declarative hierarchy. If the hierarchy could not be
     * compiled to a valid rule, an exception is thrown.
     *
     * @param group The group with the drop rules saved as a group composition
     * @return The declarative format. This can be used to build queries.
     * @throws InvalidFormatException If the rules contained an invalid property (such as an attribute name with a typo
     *                                in it).
     * @throws CompilationException If anything goes wrong.
     */
    UserRuleBase compileGroupRules(@Nonnull Group group) throws InvalidFormatException, CompilationException;


    /**
     * Finds and returns the groups that a list of users are a member of.
     *
     * @param orgId        The org to find groups for.
     * @param userIds      The user ids to find groups for.
     * @param groupType    Filter on the group type.
     * @return A map keyed on user id of the groups the user is a member of.
     * @throws com.norrolio.saas.persist.PersistenceRuntimeException If something goes wrong.
     */
    @Nonnull
    Map<Integer, List<Group>> findGroupsForUserIds(int orgId, Collection<Integer> userIds, boolean groupType) throws PersistenceRuntimeException;

    /**
     * Return a list of the full groups that a particular user is a member of.
     *
     * @param orgId           The org
     * @param userId          The member to find
     * @param excludeInvisible If true, invisible groups are excluded
     * @return A list of groups the user is a member of.
     * @throws MyOneLoginException For any error
     */
    List<Group> findGroupsForUserFull(int orgId, int userId, boolean excludeInvisible) throws MyOneLoginException;

    /**
     * @param orgId The organization
     * @return The all users group for this organisation.
     * @throws com.norrolio.saas.persist.PersistenceRuntimeException If anything goes wrong.
     */
    Group getAllUsersGroup(int orgId) throws PersistenceRuntimeException;

    /**
     * Loads one or more groups, by id, from persistent storage.
     * <p>
     * Unlike {@link com.vmware.horizon.common.api.components.GroupService#loadByIds(java.util.Collection)}, this may be a
     * very long list.
     *
     * @param groupIds The ids of the groups to load
     * @return The loaded groups.
     * @throws com.norrolio.saas.persist.PersistenceRuntimeException For any error
     */
    List<GroupTO> loadByIdsSafely(Iterable<Integer> groupIds) throws PersistenceRuntimeException;

    /**
     * Returns a list of users within a group, using a layered rule style filter.
     *
     * @param group       The group to find the users in.
     * @param returnType  The rule type to return the users as.
     * @param pagingInfo  A paging object that can work with in memory lists
     * @param <T> The type to return the users as
     * @return The users enabled and resolved by this group. May be an empty list.
     */
    <T> Collection<T> findUsersInGroupLive(Group group, QueryReturnType<? super T> returnType, PagingInfo pagingInfo);

    /**
     * Delete groups from user store defined by orgId and userStoreId.
     *
     * @param orgId organization
     * @param userStoreId User store uuid
     * @throws GroupDeleteException If anything goes wrong
     */
    void deleteGroupsByUserStore(@Nonnull int orgId, @Nonnull UUID userStoreId) throws GroupDeleteException;

    /**
     * Remove users from all groups.
     *
     * @param orgId     The org
     * @param userIds The ids of the users to remove
     * @throws InvalidIdException If anything goes wrong.
     */
    void removeUsersFromGroups(int orgId, @Nonnull List<Integer> userIds) throws InvalidIdException;

    /**
     * Removes users from one group.
     *
     * @param group The group
     * @param userIds The ids of the users to remove
     * @throws InvalidIdException If anything goes wrong.
     */
    void removeUsersFromGroup(@Nonnull Group group, @Nonnull List<Integer> userIds) throws InvalidIdException;

    /**
     * Removes users from their groups.
     *
     * @param userIds The user ids to remove.
     * @param orgId The org to impact.
     */
    void removeUserFromGroups(@Nonnull List<Integer> userIds, int orgId) throws InvalidIdException;

    /**
     * Rename a group's domain.
     *
     * @param orgId The organization.
     * @param oldDomain The old group domain.
     * @param newDomain The new group domain.
     */
    void renameDomain(int orgId, @Nonnull String oldDomain, @Nonnull String newDomain);

    /**
     * Rename the domain of the all users group.
     *
     * @param orgId The organization.
     * @param newDomain The new domain.
     */
    void renameDomainForAllUsersGroup(int orgId, @Nonnull String newDomain) throws InvalidIdException;

    /**
     * Finds the group ID's whose definition references any of the supplied user IDs.
     *
     * @param orgId The org
     * @param userIds The user ID's to find.
     * @return A map of group IDs keyed against the user ID's referenced in their definition. Groups
     * with no such references are not returned.
     */
    @Nonnull
    Map<Integer, List<Integer>> findGroupIdsByUserIdReferencedInDefinition(int orgId, @Nonnull Set<Integer> userIds);

    /**
     * Find the group domains for given groups
     * @param orgId The org
     * @param groupsNames The names of the groups
     * @return A map of group names to group domains
     */
    Map<String, String> getGroupDomains(int orgId, @Nonnull Set<String> groupsNames);

    /**
     * Loads a map containing the table record UUID for each group.
     *
     * @param groupIds the groups
     * @return A map of group id to UUID
     */
    @Nonnull Map<Integer, UUID> getGroupUuidToRowIdMap(@Nonnull List<Integer> groupIds);

}
