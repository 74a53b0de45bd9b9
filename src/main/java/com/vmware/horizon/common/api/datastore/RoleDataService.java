package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.Role;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Roles belong to an orgNo, and roles of the system-wide orgNo count as system roles.
 * getOrgOnlyRoles leaves out system roles. getAllOrgRoles adds system roles and parent-org roles
 * to the organization's own.
 */
public interface RoleDataService extends SynchableRecordDataService<Role>
{

/**
* Returns the role corresponding to specified UUID and orgNo, throws InvalidIdException if role couldn't be found.
*
* @param orgNo the orgNo with which the role is expected to be associated
* @param id the UUID of the role
* @return instance of {@link Role}, identifiable., never null.
*/
@Nonnull
Role loadByUuid(@Nonnull int orgNo, @Nonnull UUID id)
throws InvalidIdException;

/**
 * Finds a role by name within the organization and returns null when none matches. loadByUuid
 * throws InvalidIdException instead.
 */
@Nullable
Role getRoleForOrg(@Nonnull Integer orgNo, @Nonnull String roleName)
throws PersistenceRuntimeException;

/**
* Returns the list of all the role IDs that are "default roles" for the given orgNo
*
* @param orgNo the orgNo with which the role is expected to be associated
* @param pagingInfo
* @return list of all the role IDs that are "default roles" for the given orgNo, empty if no default roles found
* @throws PersistenceRuntimeException
*/
@Nonnull
List<Integer> getDefaultRoleIds(@Nonnull Integer orgNo, @Nullable PagingInfo pagingInfo)
throws PersistenceRuntimeException;

/**
* By definition, any role for system-wide orgNo is considered a "system role"
*
* @return list of all the system roles in the system, empty list if no system roles found
* @throws PersistenceRuntimeException
*/
@Nonnull
List<Role> getSystemRoles()
throws PersistenceRuntimeException;

/**
* Returns list of roles related to the given organization only (excluding system roles).
*
* @param orgNo id of the related organization
* @param pagingInfo
* @return List of roles for the given organization. If the organization has no roles associated with them, an empty List is returned
* @throws PersistenceRuntimeException
*/
@Nonnull
List<Role> getOrgOnlyRoles(@Nonnull Integer orgNo, @Nullable PagingInfo pagingInfo)
throws PersistenceRuntimeException;

/**
* Returns list of roles related to the given organization (including system roles and roles from parent orgs).
*
* @param orgNo id of the related organization
* @param pagingInfo
* @return List of roles for the given organization. If the organization has no roles associated with them, an empty List is returned
* @throws PersistenceRuntimeException
*/
@Nonnull
List<Role> getAllOrgRoles(@Nonnull Integer orgNo, @Nullable PagingInfo pagingInfo)
throws PersistenceRuntimeException;


/**
* Counts all roles with assigned orgNo and all its parents
*
* @param orgNo id of the related organization
* @return count
* @throws PersistenceRuntimeException
*/
long countAllOrgsRoles(@Nonnull Integer orgNo)
throws PersistenceRuntimeException;


/**
 * Runs a caller-built HQL query with queryParams as its bound values. duplicateRoleNamesSubQuery
 * is passed in alongside it, and pagingInfo may be null.
 */
@Nonnull
List<Role> findRolesByFilterHqlQuery(@Nonnull String hqlQuery, @Nonnull String duplicateRoleNamesSubQuery,
@Nonnull List<Object> queryParams, @Nullable PagingInfo pagingInfo);


/**
 * Counts matches for a filter query without paging. Give it the same hqlQuery and queryParams as
 * findRolesByFilterHqlQuery so the count fits the returned pages.
 */
long countRolesByFilterHqlQuery(@Nonnull String hqlQuery, @Nonnull List<Object> queryParams);
}
