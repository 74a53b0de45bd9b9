package com.vmware.horizon.common.api.components;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.SimpleUser;
import com.norrolio.saas.persist.ds.hibernate.entity.UserRole;
import com.norrolio.saas.to.RoleTO;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.TenantAware;
import com.vmware.horizon.common.api.components.exceptions.GroupNotFoundException;
import com.vmware.horizon.common.api.components.exceptions.RoleNotFoundException;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;
import com.vmware.horizon.common.api.exception.RoleChangeForbiddenException;
import com.vmware.horizon.restapi.manager.media.GroupRole;
import com.vmware.horizon.restapi.manager.media.directory.Pagination;
import com.vmware.horizon.restapi.manager.media.sync.entity.MembershipDirectness;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface RoleService extends TenantAware {

    /**
     * Loads a single role given its ID
     *
     * @param roleId the ID of the role to load
     * @return the reference representation of <code>null</code> if not found
     * @throws PersistenceRuntimeException if the database read cannot be completed
     */
    @Nullable
    public RoleTO loadById(Integer roleId) throws PersistenceRuntimeException;

    /**
     * Load a role by its stable UUID within an organization.
     *
     * @param orgId organization ID
     * @param roleUuid role stable UUID
     * @return role reference representation, or null if not found
     * @throws InvalidIdException if role UUID not found
     */
    public RoleTO loadByUuid(int orgId, @Nonnull UUID roleUuid) throws InvalidIdException;

    /**
     * Load roles whose IDs are contained within the provided collection.
     *
     * @param roleIds the role IDs to query for
     * @return list of roles
     * @throws PersistenceRuntimeException
     */
    @Nonnull
    public List<RoleTO> loadByIds(Collection<Integer> roleIds)
            throws PersistenceRuntimeException;

    /**
     * Add a new role
     *
     * @param role the new role
     * @return the generated role linked to this instance
     * @throws PersistenceRuntimeException if the database write cannot be completed
     */
    public RoleTO add(RoleTO role)
            throws PersistenceRuntimeException;

    /**
     * Deletes a role
     *
     * @param role the role to delete
     * @throws PersistenceRuntimeException if the database write cannot be completed
     */
    public void delete(RoleTO role)
            throws PersistenceRuntimeException;

    /**
     * Updates a role
     *
     * @param role the role to modify
     * @return the role to which this instance points to
     * @throws PersistenceRuntimeException if the database write cannot be completed
     */
    public RoleTO update(RoleTO role)
            throws PersistenceRuntimeException;

    /**
     * Saves a user => role entry for a single role and a single userId
     * Updates the user timestamp
     *
     * @param orgId  the user organization ID
     * @param userId the user ID
     * @param roleId the role ID
     * @param sourceType The membership source type
     * @throws PersistenceRuntimeException if the database write cannot be completed
     */
    public UserRole addUserRoleWithUserTouch(int orgId, int userId, int roleId, @Nonnull MembershipDirectness sourceType)
            throws PersistenceRuntimeException;

    /**
     * Deletes the user => role membership entry for the specific group if exists or direct membership entry
     * for a single role and a single userId calculated according to the provided SourceType.
     * Updates the user timestamp
     *
     * @param orgId  the user organization ID
     * @param userId the user ID
     * @param roleId the role ID
     */
    void calculateAndDeleteDirectUserRole(int orgId, int userId, int roleId);

    /**
     * Saves a user => role entry for a single role and a single userId
     *
     * @param orgId  the user organization ID
     * @param userId the user ID
     * @param roleId the role ID
     * @param sourceType The membership source type
     * @return association between user and role
     * @throws PersistenceRuntimeException if the database write cannot be completed
     */
    public UserRole addUserRoleWithoutUserTouch(int orgId, int userId, int roleId, @Nonnull MembershipDirectness sourceType);


    /**
     * Update a user => role entry for a single role and a single userId
     * Updates the user timestamp
     *
     * @param orgId  the user organization ID
     * @param userId the user ID
     * @param roleId the role ID
     * @param sourceType The membership source type
     * @throws PersistenceRuntimeException if the database write cannot be completed
     */
    public void updateUserRoleWithUserTouch(int orgId, int userId, int roleId, @Nonnull MembershipDirectness sourceType);

    /**
     * Controls the roles mapped with a security group.
     *
     * @param domain        the domain to which the security group belongs
     * @param rolesToAdd    the roles to assign to the security group
     * @param rolesToRemove the roles to unassign from the security group
     * @throws GroupNotFoundException if the security group is not found
     * @throws RoleNotFoundException if a role is not found
     * @throws RoleChangeForbiddenException if the roles may not be modified
     */
    public void assignGroupRoles(@Nonnull String domain,
                                 @Nullable List<GroupRole> rolesToAdd,
                                 @Nullable List<GroupRole> rolesToRemove)
            throws GroupNotFoundException, RoleNotFoundException, RoleChangeForbiddenException;

    /**
     * Deletes the given user and role associations for the given user and role Ids
     *
     * @param orgId  the user organization ID
     * @param userId the user ID
     * @param roleId the role ID
     */
    public void deleteUserRole(int orgId, int userId, int roleId);

    /**
     * Deletes all user role associations for a User being deleted
     *
     * @param userId the User ID
     */
    public void deleteAllUserRolesForUserBeingDeleted(int userId);

    /**
     * Retrieves the roles associated to a certain organization
     *
     * @param orgId the organization id to query roles for
     * @return the list of roles
     * @throws PersistenceRuntimeException if the database access cannot be completed
     */
    @Nonnull
    public List<RoleTO> getRolesForOrg(int orgId, @Nullable PagingInfo paging)
            throws PersistenceRuntimeException;

    /**
     * Retrieves the roles associated to a certain organization as map having roles id as key
     *
     * @param orgId the organization id to query roles for
     * @return the list of roles as map
     * @throws PersistenceRuntimeException if the database access cannot be completed
     */
    @Nonnull
    Map<Integer, RoleTO> getRoleMapForOrg(int orgId) throws PersistenceRuntimeException;

    /**
     * Provides the role by id for the given organization. This should NOT be used for any checks on if a role exists
     * or not for the given organization
     *
     * @param orgId    An Organization ID, or -1 for Super User
     * @param roleName the role Id
     * @return the role associated to the given org Id and role Id
     * @throws PersistenceRuntimeException if the database access cannot be completed
     */
    public Integer getRoleForOrg(Integer orgId, String roleName)
            throws PersistenceRuntimeException;

    /**
     * Gets the roles for the user's organization
     *
     * @param orgId              Organization for which to get Organizations
     * @param include            Details on the roles to retrieve
     * @param includeDefaultRole whether or not to include the default role
     * @param includeGroupRoles  whether or not to include group roles
     * @return List of roles matching criteria
     */
    List<RoleTO> getRolesForOrg(int orgId, boolean include,
                                final boolean includeDefaultRole, final boolean includeGroupRoles)
            throws PersistenceRuntimeException;

    /**
     * Gets the default roles for this organization that will be applied to the user
     *
     * @param orgId The oraganization
     * @return List of roles for the org
     */
    public List<Integer> getDefaultRoles(Integer orgId) throws PersistenceRuntimeException;

    /**
     * Modifies a user's role memberships, adding or removing any provided roleIds
     * to the user based on what's already linked. That is, roles that are already
     * linked to the user will not be linked again.
     *
     * @param orgId        the organization to which this user belongs
     * @param userId       the user for which to modify role membership
     * @param roleIds      the roles which the user will belong upon completion
     * @param directness   Whether this user only belongs to the group or To only to the role directly
     */
    void modifyUserRoles(int orgId, int userId, List<Integer> roleIds, @Nonnull MembershipDirectness directness)
            throws PersistenceRuntimeException;

    /**
     * Provides all user ids associated to a given role and organization
     *
     * @param roleId the role for which to find associated users
     * @param orgId  the organization for the users
     * @return all the user ids associated to the given role and organization
     * @throws PersistenceRuntimeException if database cannot be accessed
     */
    @Nullable
    List<Integer> getRoleUserIds(@Nullable Integer roleId, int orgId)
            throws PersistenceRuntimeException;

    /**
     * Provides all users associated to a given role and organization
     *
     * @param orgId  the organization for the users
     * @param roleId the role for which to find associated users
     * @return all the user ids associated to the given role and organization
     * @throws PersistenceRuntimeException if database cannot be accessed
     */
    @Nonnull
    List<SimpleUser> getRoleUsers(int orgId, int roleId) throws PersistenceRuntimeException;

    /**
     * Provides all roles associated to a given user and organization
     *
     * @param orgId  the organization for the users
     * @param userId the user for which to find associated roles
     * @return all role ids associated to the given user in the given organization
     * @throws PersistenceRuntimeException if database cannot be accessed,
     *                                    or the provided user cannot be found
     */
    @Nonnull
    List<Integer> getUserRoles(int orgId, int userId)
            throws PersistenceRuntimeException;

    /**
     * Provides all roles associated to a given user and organization
     *
     * @param orgId  the organization for the users
     * @param userId the user for which to find associated roles
     * @return all role ids associated to the given user in the given organization
     * @throws PersistenceRuntimeException if database cannot be accessed,
     *                                    or the provided user cannot be found
     */
    @Nonnull
    List<RoleTO> loadUserRoles(int orgId, int userId)
            throws PersistenceRuntimeException;

    /**
     * Loads all the roles from the system for a particular group
     *
     * @param orgId     The organization to query for roles
     * @param groupUuid The group to query roles for
     * @return The group roles
     * @throws PersistenceRuntimeException if the call to Postgres fails
     * @throws GroupNotFoundException if the group is not found
     */
    @Nonnull
    List<RoleTO> loadGroupRoles(int orgId, @Nonnull UUID groupUuid)
            throws PersistenceRuntimeException, GroupNotFoundException;

    /**
     * Retrieves all roles for a set of groups
     *
     * @param groupUids The unique identifiers of the set of groups whose roles to retrieve
     * @return Map of roles for a set of groups
     * @throws PersistenceRuntimeException if the call to Postgres fails.
     */
    Map<UUID, List<Integer>> getGroupsRoles(List<UUID> groupUids)
            throws PersistenceRuntimeException;

    /**
     * Loads all roles for groups that are populated onto a list of users
     *
     * @param orgId   The organization in which the users reside
     * @param userIds The users IDs for which to load all roles for the groups they are a member of
     * @return Map of roles for a set of groups
     * @throws PersistenceRuntimeException if the call to Postgres fails.
     */
    Map<Integer, List<Integer>> getUsersRoles(int orgId, Collection<Integer> userIds)
            throws PersistenceRuntimeException;

    /**
     * Loads all users and their roles memberships objects with a filtered collection of users
     *
     * @param orgId The organization in which the users reside
     * @param userIds The users IDs to load roles for (if null all users for the organization are loaded)
     * @return Map of the user ID to its role-membership mapings
     * @throws PersistenceRuntimeException if the call to Postgres fails.
     */
    Map<Integer, Map<Integer, MembershipDirectness>> getUsersRoleMemberships(
            int orgId, Collection<Integer> userIds) throws PersistenceRuntimeException;

    /**
     * Loads all roles of user and theirs membership
     *
     * @param orgId    The organization in which the users reside
     * @param userId   The users IDs to load roles for (if null all users for the organization are loaded)
     * @return Map of  role id and Membership directness
     * @throws PersistenceRuntimeException if the call to Postgres fails.
     */
    Map<Integer, MembershipDirectness> getUserRoleMemberships(int orgId, Integer userId)
            throws PersistenceRuntimeException;

    /**
     * Count the roles for a user
     *
     * @param orgId    The organisation in which the user belongs
     * @param userId   The user id for which to count roles
     * @return The number of roles for the user.
     * @throws PersistenceRuntimeException if the call to Postgres fails.
     */
    long countUsersRoles(int orgId, int userId)
            throws PersistenceRuntimeException;

    /**
     * Count the number of users for a role
     *
     * @param orgId    The organisation in which the role is defined
     * @param roleId   The role id for which to count users
     * @return The number of users belonging to the role
     * @throws PersistenceRuntimeException if the call to Postgres fails.
     */
    long countRolesUsers(int orgId, int roleId)
            throws PersistenceRuntimeException;

    /**
     * Gets the roles for the user's organization adhering to the OrgRuntimeService's fallback semantics.
     *
     * @param orgId              The organization in whose context to fetch the roles
     * @param include            Details on the roles to retrieve
     * @param includeDefaultRole whether or not to include the default role
     * @param includeGroupRoles  whether or not to include group roles
     * @return List of roles matching criteria
     */
     @Nonnull
     List<RoleTO> getRolesOrgRuntimeSemantics(
            int orgId, boolean include, boolean includeDefaultRole,
            final boolean includeGroupRoles);

    /**
     * Gets the default roles for this organization adhering to the OrgRuntimeService's fallback semantics.
     * <p/>
     * Note: base org is not taken as arg as default roles only work as global, inheritable.
     *
     * @param orgId The organization in whose context to query default roles
     * @param includeGroupRoles whether to include group roles in returned list
     * @return List of roleIds for the org
     */
    @Nonnull
    List<Integer> getDefaultRolesOrgRuntimeSemantics(int orgId,
                                                     final boolean includeGroupRoles) ;

    /**
     * Searches roles.attributes from admin UI.
     *
     * @param attributeName the attribute to use in search filter
     * @param attributeValue the attribute value to use in search filter
     * @param parameters the search filter altered with parameters
     * @param paging the paging do be used in search
     * @return paginated list of entities that satisfy the search query
     * @throws PersistenceRuntimeException
     */
    @Nonnull
    List<RoleTO> findRoles(@Nonnull final String attributeName,
                                          @Nonnull final String attributeValue,
                                          @Nonnull final List<Object> parameters,
                                          @Nullable final Pagination paging);

    /**
     * Count roles from the filter query
     *
     * @param attributeName the attribute to use in search filter
     * @param attributeValue the attribute value to use in search filter
     * @param parameters the search filter altered with parameters
     * @return the number of filtered roles
     * @throws PersistenceRuntimeException
     */
    long countRoles(@Nonnull final String attributeName,
                    @Nonnull final String attributeValue,
                    @Nonnull final List<Object> parameters);

}
