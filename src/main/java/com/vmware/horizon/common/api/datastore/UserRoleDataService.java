package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.SimpleUser;
import com.norrolio.saas.persist.ds.hibernate.entity.UserRole;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.restapi.manager.media.sync.entity.MembershipDirectness;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;

/**
 * Role memberships for users, synchronised like other synchable records. Most lookups take an
 * orgId, so results are limited to roles belonging to that organization.
 */
public interface UserRoleDataService extends SynchableRecordDataService<UserRole> {

    /**
     * Retrieves all roles for a user in an organization.
     *
     * @param userId the user ID to query
     * @param orgId  the organization ID that the found roles must belong
     * @return list of all role IDs for the user within the organization
     * @throws PersistenceRuntimeException on error
     */
    @Nonnull
    List<Integer> getUserRoles(int userId, int orgId) throws PersistenceRuntimeException;

    /**
     * Retrieves all role memberships for a user in an organization.
     *
     * @param userId the user ID to query
     * @param orgId  the organization ID that the found roles must belong
     * @return map of role ID to membership directness for the user within the organization
     * @throws PersistenceRuntimeException on error
     */
    @Nonnull
    Map<Integer, MembershipDirectness> getUserRoleMemberships(int userId, int orgId) throws PersistenceRuntimeException;

    /**
     * Retrieves all roles for the users in an organization.
     *
     * @param orgId the organization ID that the found roles must belong
     * @param userIds the list of user IDs to query
     * @return map of user ID to role IDs for each user within the organization
     * @throws PersistenceRuntimeException on error
     */
    Map<Integer, List<Integer>> getUsersRoles(int orgId, Collection<Integer> userIds) throws PersistenceRuntimeException;

    /**
     * Retrieves all role memberships for the users in an organization.
     *
     * @param orgId the organization ID that the found roles must belong
     * @param userIds the list of user IDs to query
     * @return map of user ID to role IDs for each user within the organization
     * @throws PersistenceRuntimeException on error
     */
    Map<Integer, Map<Integer, MembershipDirectness>> getUsersRoleMemberships(int orgId, Collection<Integer> userIds) throws PersistenceRuntimeException;

    /**
     * @param roleId
     * @return List of user IDs
     * @throws PersistenceRuntimeException
     */

    List<Integer> findAllRoleUserIds(int roleId, int orgId) throws PersistenceRuntimeException;

    /**
     * Has the same parameters and return type as findAllRoleUserIds above. Callers must choose
     * between the two by name, because the arguments cannot tell them apart.
     */
    List<Integer> findAllRoleUserIdsInOrg(int roleId, int orgId) throws PersistenceRuntimeException;

    /**
     * @param roleId
     * @return List<SimpleUser>
     * @throws PersistenceRuntimeException
     */
    @Nonnull
    List<SimpleUser> findAllRoleUsersInOrg(int roleId, int orgId, PagingInfo pagingInfo)
            throws PersistenceRuntimeException;

    /**
     * Returns map of user's and role id's according to specified requestable role.
     *
     * @param roleIds the id of the role to find.
     * @return a mapping of roles to users.
     * @throws PersistenceRuntimeException on error
     */

    Map<String, List<UUID>> findAllUsersWithRoles(@Nonnull Collection<Integer> roleIds, PagingInfo pagingInfo)
            throws PersistenceRuntimeException;

    /**
     * Find all user Uuid's for users with a particular role in a given org
     *
     * @param roleIds, list of role Ids, to limit the results
     * @param pagingInfo, limit the output
     * @return list of user Uuids
     */
    @Nonnull
    List<UUID> findAllUsersWithRolesInOrg(String companyName, @Nonnull Collection<Integer> roleIds, PagingInfo pagingInfo)
            throws PersistenceRuntimeException;

    /**
     * Deletes all entities with the given role ID.
     *
     * @param roleId the role ID
     * @throws PersistenceRuntimeException on error
     */
    void deleteAllUserRolesByRole(int roleId) throws PersistenceRuntimeException;

    /**
     * Deletes a single entity with the given user ID, role ID, and org ID.  The user ID and role ID are the IDs for
     * the USER and ROLE tables.
     *
     * @param userId the user ID
     * @param roleId the role ID
     * @param orgId  the org ID
     * @throws PersistenceRuntimeException on error
     */
    void deleteUserRole(int userId, int roleId, int orgId) throws PersistenceRuntimeException;

    /**
     * Deletes all entries with the given user ID.  The user ID is the ID for the USER table.
     *
     * @param userId the user ID
     * @throws PersistenceRuntimeException on error
     */
    void deleteAllUserRoles(int userId) throws PersistenceRuntimeException;

    /**
     * Note the plural "Users": this bulk variant takes a non-null collection of user IDs, while
     * deleteAllUserRoles takes one ID. It also declares no thrown exception.
     */
    void deleteAllUsersRoles(@Nonnull Collection<Integer> usersToDelete);

    /**
     * Return number of users with provided roleId
     *
     * @param roleId
     * @param orgId  where roles belong
     */
    long countUsersRoles(int roleId, int orgId) throws PersistenceRuntimeException;

    /**
     * Return number of roles with provided userId
     *
     * @param userId where roles belong to
     * @param orgId  of roles
     */
    long countRolesUsers(int userId, int orgId) throws PersistenceRuntimeException;
}
