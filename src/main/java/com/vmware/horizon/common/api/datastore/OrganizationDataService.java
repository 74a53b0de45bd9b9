package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.Organizations;
import com.norrolio.saas.persist.ds.hibernate.entity.Users;
import com.norrolio.saas.to.UserProfileTO;
import com.norrolio.saas.to.UserSearchCriteria;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;
import com.vmware.horizon.tenant.model.TenantState;
import com.vmware.horizon.tenant.model.TenantType;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
* OrganizationDataService is responsible for any and all public interaction with Organizations, operations should not be
* performed directly on Organizations outside the responsibility of this Data Service.
*
*/
public interface OrganizationDataService extends SynchableRecordDataService<Organizations>
{
/**
* Get the internal integer id associated with the Name. Primarily used for converting attribute links.
*
* @param name The Name of the org to be converted.
* @return The associate Id
* @throws ObjectNotFoundException if there is no Organization associated with the given guid.
*/
@Nonnull
Integer getOrganizationId(String name);

/**
* Get the internal integer id associated with the Alias. Primarily used while authenticating org users or fetching org details.
*
* @param alias
* @return The associate Id
* @throws ObjectNotFoundException if there is no Organization associated with the given guid.
*/
@Nonnull
Integer getOrganizationIdByAlias(@Nonnull String alias);


/**
* Get the Name associated with the integer id. Primarily used for converting attribute links.
* @param orgId The id of the organization to get the name of.
* @return The name associated with the given id.
* @throws InvalidIdException if there is no organization associated with the given id.
*/
@Nonnull
String getOrganizationName(int orgId) throws InvalidIdException;

/**
* Fetch all organizations that have Active tenantState
* @param pagingInfo Controls pagination, sorting and search. If null, returns all records.
* @return list of organizations or empty list if none found.
*/
@Nonnull
List<Organizations> getAllActiveOrganizations(@Nullable PagingInfo pagingInfo);

/**
* Get all the active tenant ids
*
* @return list of tenant ids
*/
@Nonnull
List<String> getAllActiveTenantIds();

/**
* Fetch all organizations that have tenantState matching state = [ACTIVE, EXPIRED, SUSPENDED]
* @param pagingInfo Controls pagination, sorting and search. If null, returns all records.
* @param state use default list if state mentioned list is null or empty
* @return list of organizations or empty list if none found.
*/
@Nonnull
List<Organizations> getOrganizationsByTenantState(@Nullable PagingInfo pagingInfo,
List<TenantState> state);

/**
* finds tenants or organisations based on tenantType
*
* @param tenantType
* @param pagingInfo Controls pagination, sorting and search. If null, returns all records.
*/
@Nonnull
List<Organizations> findOrganizationsByTenantType(@Nonnull TenantType tenantType, @Nullable PagingInfo pagingInfo);

/**
* @param orgId id of organization
* @return List of image IDs for given organization.
*/
List<Integer> findAllImageArtifactIds(int orgId);

/**
* Retrieve all users for a given organization.
* @param orgId id of organization
* @param includeInactive true if and only if inactive users should be included
* @return List of users for given organization.
*/
List<Users> findAllUsersForOrg(int orgId, boolean includeInactive);

/**
* Find all active user IDs in the given organization.
* @param orgId id of organization
* @return The user IDs as a List.
*/
List<Integer> findAllUserIDs(int orgId);

/**
* Gets user information only including phone number, email and first name, last name, userid, etc
* @param orgId The Id of the organization.
* @param criteria The UserSearchCriteria specifying (elative identifier) filter terms for users returned by this method.
* @param pagingInfo Controls pagination, sorting and search. If null, returns all records.
* @return UserProfileTO
*/
List<UserProfileTO> findUsers(int orgId, @Nullable UserSearchCriteria criteria, @Nullable PagingInfo pagingInfo);

/**
* @param parentId search within a parent id to find child organizations
* @return list of child organizations
* @throws PersistenceRuntimeException
*/
List<Organizations> findChildOrganizations(int parentId)
throws PersistenceRuntimeException;

/**
* @param id parent id, null for fetching all orgs
* @return List of organizations
* @throws PersistenceRuntimeException
*/
@Nonnull
List<Organizations> getOrganizations(@Nullable Integer id)
throws PersistenceRuntimeException;

/**
* @return long that specifies number of orgs.
* @throws PersistenceRuntimeException
*/
long countOrganizations()
throws PersistenceRuntimeException;

/**
* Count the number of users in the given organizations
* @param orgId
* @param criteria The UserSearchCriteria specifying (elative identifier) filter terms for counting users.
* @return user count
*/
@Nullable
Integer countUsers(Integer orgId, @Nullable UserSearchCriteria criteria);

/**
* Count the number of groups in the given organizations
*
* @param orgId
* @return group count
*/
@Nullable
Integer countGroups(Integer orgId);

/**
* get the organization object by name
* @param orgName , organisation Name
* @return Organizations, returns null if organization is not found with given name
*/
@Nullable
Organizations getOrganizationByName(String orgName);

/**
* get the organization object by alias or name.
* Alias value will take precedence over name when values match for different orgs.
* Can be used by caller to check for alias.
*
* @param aliasOrName
* @return If no organization object is found, returns null.
*/
@Nullable
Organizations getOrganizationByAliasOrName(@Nonnull String aliasOrName);

/**
* get the Organization object by Id
* @param orgId, organization Id
* @return Organizations
*/
@Nullable
Organizations getOrganization(Integer orgId);


/**
* Get the searchable organization ids for a provided organization id.
* This method includes the given org id and its children org ids.
*
* @param orgId the given organization id
* @return a non empty searchable organization ids
*/
@Nonnull
List<Integer> getSearchableOrganizationIds(int orgId);

/**
* Finds organizations that have been soft deleted.
*/
@Nonnull
List<Organizations> findDeletedOrganizations();

/**
* Sets the Tenant State for a given orgId to provided state
*
* @param orgId
* @param state
*/
void setTenantState(int orgId, @Nonnull TenantState state);

/**
* Sets the Tenant Type for a given orgId to provided type
*
* @param orgId
* @param tenantType
*/
void setTenantType(int orgId, @Nonnull TenantType tenantType);

/**
* Sets the unique alias for a given workspace id
*
* @param wsId
* @param alias
*/
void setAlias(@Nonnull String wsId, @Nonnull String alias) throws InvalidIdException;

/**
* Sets the expiration timestamp for the given tenant id
*
* @param orgId
* @param expirationTimestamp
*/
void setExpirationTimestamp(int orgId, long expirationTimestamp);

/**
* Sets the deletion timestamp for the given tenant id
*
* @param orgId
* @param deletionTimestamp
*/
void setDeleteByTimestamp(int orgId, long deletionTimestamp);

/**
* Sets both expiration and deletion timestamp for the given tenant id
*
* @param orgId
* @param expirationTimestamp
* @param deletionTimestamp
*/
void setExpirationAndDeletionTimestamps(int orgId, long expirationTimestamp, long deletionTimestamp);

/**
* Sets both expiration and deletion timestamp along with tenant state for the given tenant id
*
* @param orgId
* @param expirationTimestamp
* @param deletionTimestamp
* @param tenantState
*/
void setExpirationAndDeletionTimestampsWithTenantState(int orgId, long expirationTimestamp, long deletionTimestamp,
@Nonnull TenantState tenantState);

/**
* Finds all organizations that have the tenant state that is equal to the provided tenant state:
* ACTIVE, EXPIRED, SUSPENDED
*
* @param tenantState tenant state to match organizations against.
*
* @return A list of Organization objects matching the given tenant state, empty list if no matches.
*/
@Nonnull
List<Organizations> findOrganizationsWithTenantState(@Nonnull TenantState tenantState);

/**
* @return a list of all active organizations with tenant state active
*/
@Nonnull
List<Organizations> findActiveOrganizations();

/**
* @return a list of all active organizations with tenant state suspended
*/
@Nonnull
List<Organizations> findSuspendedOrganizations();

/**
* @return a list of all active organizations that have a unique tenant alias
*/
@Nonnull
List<Organizations> findOrganizationsWithTenantAlias();

/**
* @return a list of all active organizations that have expired as of the provided timestamp
*/
@Nonnull
List<Organizations> findExpiredOrganizations(long timestamp);

/**
* @return a list of all organizations that need to be deleted as of the provided timestamp
*/
@Nonnull
List<Organizations> findOrganizationsForDeletion(long timestamp);


/**
* Get the tenant state for the given tenant id
*
* @param tenantId
* @return tenant state object, or null if the tenant is not found
*/
@Nullable
TenantState getTenantState(String tenantId);

/**
* Find direct child orgs under the given orgId for the requested userId.
*
* @param curTenantId , current tenant id
* @param userId, requested userId
* @param pagingInfo, paging and the entityAttrfilter.
*
* @return List of child orgs.
*/
@Nonnull
List<Organizations> findDirectChildOrganizationsByUserId(int curTenantId, @Nonnull UUID userId,
@Nullable PagingInfo pagingInfo);

/**
* Checks if a given alias is unique or not
* @param alias
*/
boolean isAliasUnique(@Nonnull String alias);

}
