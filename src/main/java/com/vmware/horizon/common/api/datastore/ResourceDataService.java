package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.ResourceDb;
import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.catalog.CatalogSortBy;
import com.vmware.horizon.catalog.SortOrder;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
* ResourceDataService is responsible for any and all public interaction with ResourceDb, operations should not be
* performed directly on ResourceDbs outside the responsibility of this Data Service.
*
*
*/
public interface ResourceDataService extends SynchableRecordDataService<ResourceDb> {
/**
* @param orgId the organization ID to which this resource belongs
* @param resourceId the resource ID
* @param resourceVersion the version of the resource to be returned
* @return ResourceDb having given resource ID and resource version.
* @throws PersistenceRuntimeException
*/
@Nullable
ResourceDb getResource(int orgId, UUID resourceId, String resourceVersion)
throws PersistenceRuntimeException;

/**
* Given an orgId and a resourceId, finds the resource that has the
* most recent version and returns it.
* @param orgId the organization ID to which this resource belongs
* @param resourceId the resource ID for which the most recent version is requested
* @return ResourceDb having given resource ID and most recent version.
* @throws PersistenceRuntimeException
*/
@Nullable
ResourceDb getResourceMostRecentVersion(int orgId, UUID resourceId)
throws PersistenceRuntimeException;

/**
* Given an orgId and a resourceId, finds the resource that has the
* most recent version and returns it.
*
* @param orgId
* @param resourceId
* @param activeOnly
*/
@Nullable
ResourceDb getResourceMostRecentVersion(int orgId, UUID resourceId, boolean activeOnly);

/**
* Examine the given resource id and prefix all keys in the configuration with the name of the resource
* if they are not already.
* @param orgId id of the organization to which this resource belongs.
* @param resourceId id of the resource to be updated.
* @throws InvalidIdException if the given organization id is not valid.
*/
void updateAttributeNamesToFixCase(int orgId, @Nonnull UUID resourceId)
throws InvalidIdException;

/**
* Given an orgId and a resourceId, finds all versions of the resource
* @param orgId the organization ID to which these resources belong
* @param resourceId the resource ID
* @return Returns a list of all resources for a given ID, regardless of version
* @throws PersistenceRuntimeException
*/
@Nonnull
List<ResourceDb> getResourceVersions(int orgId, UUID resourceId)
throws PersistenceRuntimeException;

/**
* Given an orgId and a list of resource IDs, return a list of all versions for each ID
* @param orgId The organization the resources belong to
* @param resourceIds A list of resource IDs for which versions are desired
* @throws PersistenceRuntimeException
*/
@Nonnull
List<ResourceDb> getResourceVersions(int orgId, @Nonnull List<UUID> resourceIds)
throws PersistenceRuntimeException;

/**
* Get the list of all resource UUIDs in an workspace.
*
* @param orgId workspace ID
*/
@Nonnull
List<UUID> getAllResourceUuids(int orgId)
throws PersistenceRuntimeException;

/**
* Returns definitions associated with all the resources.
*
* @param orgId workspace ID
*/
@Nonnull
List<String> getAllResourceDefinitions(int orgId)
throws PersistenceRuntimeException;

/**
* Get all the resource UUIDs for a specific {@link ResourceType} in the given workspace.
*/
@Nonnull
List<UUID> getResourceUuidsByType(int orgId, @Nonnull ResourceType resourceType)
throws PersistenceRuntimeException;

/**
* Counts the number of resources of the specified types in the given workspace.
*
* @param resourceTypes the types of resources to count
*/
long countResourceByTypes(int orgId, @Nonnull List<ResourceType> resourceTypes)
throws PersistenceRuntimeException;

/**
* Count the resources belongs to specific {@link Organizations}
*
* @param orgId the organization ID
*/
long countAllResources(int orgId)
throws PersistenceRuntimeException;

/**
* Fetch all the Resources in our system and return it in the form of ResourceDb attached to organization
*
* @param orgId the organization ID
* @param pagingInfo Controls sorting. If null, returns all records.
* @return the list of resources in DB retrieved from this tenant.
*/
@Nonnull
List<ResourceDb> getAllResources(int orgId, @Nullable PagingInfo pagingInfo);

/**
* Fetch all resources in given organization which have the given sync profile.
*
* @param orgId The ID of the organization to which the resource belongs.
* @param pagingInfo Controls sorting. If null, returns all records.
* @param syncProfileId the ID of the sync profile
*/
@Nonnull
List<ResourceDb> getAllResourcesForResourceSyncProfile(int orgId, @Nullable PagingInfo pagingInfo,
@Nonnull Integer syncProfileId);

/**
* Fetch all resources in given organization which have a provisioning configuration.
*
* @param orgId The ID of the organization to which the resource belongs.
*/
@Nonnull
List<ResourceDb> getAllResourcesWithProvisionConfig(int orgId);

/**
* Sets the provisioningConfiguration (given as a JSON string) for the given resource in
* the given organization.
*
* @param resourceId the ID of the resource in which to set the configuration file
* @param json the raw JSON to store into the provisioningConfiguration field
* @throws PersistenceRuntimeException if a DB related issue occurs.
* @throws InvalidIdException if the resourceDb cannot be found.
*/
void setResourceConfiguration(int resourceId, @Nullable String json)
throws PersistenceRuntimeException, InvalidIdException;


/**
* Deletes all the provisioning resources associated with a workspace.
* This method should always be used with caution.
*
* @throws PersistenceRuntimeException if persistence problem occurs
*/
void deleteAllResources(int orgId)
throws PersistenceRuntimeException;

/**
* Hard deletes all the resource associated with a tenant.
* This API should not be used and instead deleteAllResources should be favored
*/
int hardDeleteAllResources(int orgId);

/**
* Fetches all resources of a given {@link ResourceType} in an workspace
*/
@Nonnull
List<ResourceDb> getAllResourcesOfType(int orgId, ResourceType resourceType);

/**
* Returns the most recent version of each filtered resource.
*
* @param orgId workspace ID
* @param pagingInfo
* @param resourceTypes if null, all types will be assumed
* @param userId
*/
List<ResourceDb> getFilteredResourcesMostRecentVersions(int orgId, @Nullable PagingInfo pagingInfo,
@Nullable List<ResourceType> resourceTypes, int userId);

/**
* Returns the most recent version of each filtered resource.
*
* @param orgId workspace ID
* @param pagingInfo
* @param resourceTypes
* @param categoryIds
* @param visibility
*/
@Nonnull
List<ResourceDb> getFilteredResourcesMostRecentVersions(int orgId, @Nullable PagingInfo pagingInfo,
@Nullable List<ResourceType> resourceTypes, @Nullable List<Integer> categoryIds,
@Nullable String id, boolean usedByUser, @Nullable Boolean visibility);

/**
* Returns the most recent version of each filtered resource.
*
* @param orgId workspace ID
* @param pagingInfo
* @param resourceTypes
* @param categoryIds
* @param visibility
* @param sortBy {@link CatalogSortBy}
* @param sortOrder {@link SortOrder}
*/
@Nonnull
List<ResourceDb> getFilteredResourcesMostRecentVersions(int orgId, @Nullable PagingInfo pagingInfo,
@Nullable List<ResourceType> resourceTypes, @Nullable List<Integer> categoryIds,
@Nullable String id, boolean usedByUser, @Nullable Boolean visibility,
@Nullable CatalogSortBy sortBy, @Nullable SortOrder sortOrder);


/**
* Returns a list of all resources, given a list of resource UUIDs
*/
@Nonnull
List<ResourceDb> getResourcesMostRecentVersions(int orgId, @Nonnull List<UUID> resourceUuids);

/**
* Returns the count of filtered resources.
*
* @param orgId workspace ID
* @param resourceTypes the list of resource
* @param categoryIds
* @return total count of the service, given the filtering parameters.
*/
long countFilteredResources(int orgId, @Nullable List<ResourceType> resourceTypes,
@Nullable List<Integer> categoryIds, @Nullable String id, boolean usedByUser);

/**
* Returns the count of filtered resources.
*
* @param orgId
* @param resourceTypes
* @param userId
*/
long countFilteredResources(int orgId, @Nullable List<ResourceType> resourceTypes, int userId);

/**
* Returns all the iconIds associated with this resource uuid
*/
List<Integer> getAllIconIdsForUUID(UUID resourceUUID);

/**
* Marks all the iconIds whose ids were sent in this list to be null for all the Resources associated by this iconId
*
* @param iconIds , ids that need to be set to null
*/
void markIconIdsNullForResource(UUID resourceUUID, List<Integer> iconIds);

/**
 * Returns resources whose type is any of the given types. Unlike getAllResourceIdsOfTypes, neither
 * pagingInfo nor the type list is annotated, and the result is never null.
 */
@Nonnull
List<ResourceDb> getAllResourcesOfTypes(int orgId, PagingInfo pagingInfo, List<ResourceType> supportedBrokers);

/**
 * Returns integer resource ids, not the UUIDs given by getResourceUuidsByType. The list of types
 * must not be null.
 */
@Nonnull
List<Integer> getAllResourceIdsOfTypes(int orgId, @Nonnull List<ResourceType> type);
}
