package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.Group;
import com.norrolio.saas.persist.ds.hibernate.entity.GroupType;
import com.norrolio.saas.persist.ds.hibernate.entity.UserDescription;
import com.norrolio.saas.persist.ds.hibernate.entity.UserGroup;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.components.group.GroupDescription;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.QueryReturnType;
import com.vmware.horizon.common.utils.collections.Pair;
import com.vmware.horizon.components.calculator.TimeWindow;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.springframework.transaction.annotation.Transactional;

/**
 *         References user identity data in user groups.
 */

public interface UserGroupDataService extends SynchableRecordDataService<UserGroup> {
    /**
     * Loads a usergroup by userId and groupId
     *
     * @param userId  User id
     * @param groupId Group id
     * @return User group
     * @throws PersistenceRuntimeException
     */
    @Nullable UserGroup loadByUserAndGroup(int userId, int groupId) throws PersistenceRuntimeException;

    /**
     * Count the number of users in a group.
     *
     * @param groupId the ID of the group
     * @return the number of users in the group
     * @throws PersistenceRuntimeException on error
     */
    long countUsersInGroup(int groupId) throws PersistenceRuntimeException;

    /**
     * Count the number of non-service users in a group.
     *
     * @param groupId the ID of the group
     * @return the number of non-service  users in the group
     * @throws PersistenceRuntimeException on error
     */
    long countNonServiceUsersInGroup(int groupId) throws PersistenceRuntimeException;

    /**
     * Finds all of the users in a group.
     *
     * @param groupId The group.
     * @return The users.
     * @throws PersistenceRuntimeException on error
     */
    @Nonnull
    Collection<Integer> findUsersInGroup(int groupId, @Nullable PagingInfo pagingInfo)
            throws PersistenceRuntimeException;

    @Nonnull
    Collection<Integer> findGroupsForUser(int userId);

    /**
     * Returns a map of group IDs to roles for a given user.
     *
     * @param userId the ID of the user
     * @return map of group IDs to roles for the user
     * @throws PersistenceRuntimeException on error
     */
    @Transactional(readOnly = true)
    Map<UUID, Integer> findGroupRolesForUser(int userId) throws PersistenceRuntimeException;

    /**
     * Paged counterpart of findGroupsForUser(int). A null pagingInfo is allowed. Unlike the
     * Integer overload, the result carries no nullness annotation, so callers cannot rely on it
     * being non-null.
     */
    List<Group> findGroupsForUser(int userId, @Nullable PagingInfo pagingInfo);


    /**
     * Finds all user groups given set of users and
     * groups. If groups is empty, all user groups for set of users is being retrieved.
     *
     * @param userIds
     * @param groupIds null is allowed empty is not
     * @throws PersistenceRuntimeException
     */
    @Nonnull
    List<UserGroup> loadByUserIdsAndGroupIds(@Nonnull Collection<Integer> userIds, @Nullable Set<Integer> groupIds)
            throws PersistenceRuntimeException;

    /**
     * Find the groups for a collection of users.
     *
     * @param users the user IDs
     * @return list of group Ids attached to the users; empty map if no user
     * IDs
     * @throws PersistenceRuntimeException on error
     */
    Map<Integer, List<Integer>> findGroupIdsForUsers(@Nonnull Set<Integer> users) throws PersistenceRuntimeException;

    /**
     * Find groups for a collection of user ids.
     *
     * @param userIds the user IDs
     * @return list of groups attached to the users; empty map if no user
     * IDs
     * @throws PersistenceRuntimeException on error
     */
    @Nonnull
    Map<Integer, List<Group>> findGroupsForUsers(@Nonnull Collection<Integer> userIds)
            throws PersistenceRuntimeException;

    /**
     * Find the subset of entitled groupIds in the input list.
     *
     * @param userId   the user ID to test for
     * @param orgId    the org ID to test for
     * @param groupIds the group IDs that will be pruned by user/org membership
     * @return list of group IDs that are both entitled to the user and listed in the input groupIds list
     * @throws PersistenceRuntimeException on error
     */
    @Nonnull
    List<Integer> findMatchingGroups(int userId, int orgId, @Nonnull List<Integer> groupIds)
            throws PersistenceRuntimeException;

    /**
     * Return a map of group memberships given a list of groups and users.
     *
     * @param orgId    the organization ID containing all the requested users and groups
     * @param userIds  the user IDs to query group membership
     * @param groupIds the group IDs to find
     * @return map from user ID to a list of groups it is a member of
     * @throws PersistenceRuntimeException on error
     */
    @Nonnull
    Map<Integer, List<Integer>> findMatchingGroups(int orgId, @Nonnull Collection<Integer> userIds,
                                                   @Nonnull List<Integer> groupIds) throws PersistenceRuntimeException;

    /**
     * Finds the group descriptions for all of the provided group ids, that
     * belong to provided org id. The returned list has descriptions only for
     * groups that have them.
     *
     * @param orgId    the org id to search
     * @param groupIds group ids for which to look for descriptions
     * @return collection of group descriptions
     * @throws PersistenceRuntimeException on error
     */
    @Nonnull
    Collection<GroupDescription> findGroupDescriptions(int orgId, Collection<Integer> groupIds)
            throws PersistenceRuntimeException;

    /**
     * Count the number of unique users belonging to a list of groups.  Passing
     * null for the group ID list is treated as no filter on that dimension.
     *
     * @param groupIds group IDs to count members for, an not empty list
     * @return the number of unique users if more than 0 groups were passed in; 0 otherwise
     * @throws PersistenceRuntimeException on error
     */
    @Nonnull
    Long countUniqueUsers(Collection<Integer> groupIds) throws PersistenceRuntimeException;

    /**
     * Finds all of the users in a list of groups.
     *
     * @param groupIds the group IDs to find.  At least one must be specifed
     * @param returnType where clause to apply to resulting record set or objects count
     * @return the distinct list of users from ALL the specified groups
     * @throws PersistenceRuntimeException on error
     */
    @Nonnull
    <T> Collection<T> findUsersInGroups(@Nonnull Collection<Integer> groupIds,
                                        @Nonnull QueryReturnType<? super T> returnType,
                                        @Nullable PagingInfo pagingInfo)
            throws PersistenceRuntimeException;

    /**
     * Finds all of the users in a group.
     *
     * @param groupId The group.
     * @return The users.
     * @throws PersistenceRuntimeException on error
     */
    @Nonnull
    Collection<UserDescription> findUserDescriptionsInGroup(int groupId, @Nullable PagingInfo pagingInfo) throws PersistenceRuntimeException;

    /**
     * Reports changes inside timeWindow as DataStoreChanges of Integer. The window must be
     * non-null. Paging here uses SyncPagingInfo rather than PagingInfo, and it may be null.
     */
    DataStoreChanges<Integer> findUpdatedRecords(@Nonnull TimeWindow timeWindow, @Nullable SyncPagingInfo pagingInfo)
            throws PersistenceRuntimeException;

    /**
     * Delete all group users for given group id.
     *
     * @param groupId the group id
     * @throws PersistenceRuntimeException on error
     */
    void deleteAllUserGroupsByGroup(int groupId) throws PersistenceRuntimeException;

    /**
     * Unlike deleteAllUserGroupsByGroup, this removes only the listed memberships. The collection
     * must be non-null, and the group id is passed separately from the entities.
     */
    void deleteUserGroupsInBulk(int groupId, @Nonnull Collection<UserGroup> usergroups);

    @Override
    /**
     * {@inheritDoc}
     */
    UserGroup update(UserGroup entity);

    /**
     * Finds the userGroupIds for all userGroups with specified UserId
     *
     * @param userId the id of the user
     * @return List<userGroupIds>
     */
    @Nonnull
    List<Integer> findUserGroupIdsForUser(int userId);

    /**
     * Finds the User IDs and uuids for all the user objects in a unassigned group.
     *
     * @param groupId the id of the zero group
     */
    List<Pair<Integer, UUID>> findUserIdsAndUUIDsInAGroup(int groupId, @Nullable PagingInfo pagingInfo);

    /**
     * Finds the userGroupIds along with corresponding groups for specified userIds
     *
     * @param userIds The user IDs to query group membership
     */

    @Nonnull
    List<UserGroup> findGroupMembershipsForUsers(@Nonnull Collection<Integer> userIds, @Nonnull PagingInfo page);

    /**
     * Map all groups with particular group type for all given groups.
     *
     * @param groupIds   a list of group IDs
     * @param groupTypes a list of group types in which membership is being tested
     * @return map of group id to the collection of group id group type matches
     */
    @Nonnull
    Map<Integer, List<Integer>> findGroupIdsOfTypeForUsers(@Nonnull Collection<Integer> groupIds,
                                                           @Nonnull Collection<GroupType> groupTypes);

    /**
     * @param groupId
     * @param page
     * @return List all the user group membership information for a provided group
     */
    @Nonnull
    List<UserGroup> findUserMembershipsForGroup(int groupId, @Nonnull PagingInfo page);

    /**
     * Loads memberships for several groups in one call. Neither the argument nor the result has a
     * nullness annotation, unlike loadByUserIdsAndGroupIds, so null and empty input handling is
     * left to the implementation.
     */
    List<UserGroup> loadByGroups(Collection<Integer> groupIds) throws PersistenceRuntimeException;
}
