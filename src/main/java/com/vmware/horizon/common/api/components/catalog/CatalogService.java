package com.vmware.horizon.common.api.components.catalog;

import com.norrolio.saas.exception.ArtifactSizeException;
import com.norrolio.saas.persist.ds.hibernate.entity.ResourceDb;
import com.vmware.horizon.api.v2.catalog.AnyAppAuthInfo;
import com.vmware.horizon.api.v2.catalog.Resource;
import com.vmware.horizon.api.v2.catalog.ResourceConfiguration;
import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.catalog.model.CatalogItemSearchCriteria;
import com.vmware.horizon.catalog.rest.media.AbstractCatalogItem;
import com.vmware.horizon.catalog.rest.media.BulkSearchCriteria;
import com.vmware.horizon.catalog.rest.media.ResourceSyncProfileSearchCriteria;
import com.vmware.horizon.catalog.rest.media.SearchCriteria;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.TenantAware;
import com.vmware.horizon.common.api.components.exceptions.AppEntitlementNotFoundException;
import com.vmware.horizon.common.api.components.exceptions.GroupEntitlementNotFoundException;
import com.vmware.horizon.common.api.components.exceptions.GroupNotFoundException;
import com.vmware.horizon.common.api.components.exceptions.ImageNotFoundException;
import com.vmware.horizon.common.api.components.exceptions.UserEntitlementNotFoundException;
import com.vmware.horizon.common.api.components.exceptions.UserNotFoundException;
import com.vmware.horizon.common.api.exception.BundleRipperException;
import com.vmware.horizon.common.api.exception.BundleWriterException;
import com.vmware.horizon.common.api.exception.ForbiddenException;
import com.vmware.horizon.common.api.exception.NotAllowedException;
import com.vmware.horizon.common.api.exception.NotFoundException;
import com.vmware.horizon.common.api.exception.OrganizationArtifactUpdateException;
import com.vmware.horizon.common.api.exception.OrganizationNotFoundException;
import com.vmware.horizon.common.api.exception.ResourceDeletionProhibitedException;
import com.vmware.horizon.common.api.exception.ResourceInUseException;
import com.vmware.horizon.common.api.exception.ResourceNotFoundException;
import com.vmware.horizon.common.api.exception.ResourceSyncProfileNotFoundException;
import com.vmware.horizon.common.api.exception.ServiceException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.validation.ConstraintViolationException;
import javax.validation.constraints.NotNull;

public interface CatalogService extends TenantAware {

    /**
     * Shared constant naming this service. Callers that use the constant follow a change to it;
     * callers that copy the literal do not.
     */
    public static final String DESTINATION = "catalog";

    /**
     * Checks whether a Resource with the given UUID exists for an organization
     *
     * @param orgId        the organization Id
     * @param resourceUuid the Resource UUID
     * @return true if the Resource exists
     */
    public boolean hasResource(int orgId, @Nonnull UUID resourceUuid);

     /**
     * Creates a Resource for an organization
     *
     * @param orgId    the organization Id
     * @param resource the Resource to create
     * @return the created Resource
     * @throws ForbiddenException        if not authenticated
     * @throws ResourceNotFoundException if the resource type and/or the connector config connector could not be found
     * @throws ArtifactSizeException
     * @throws NotFoundException
     */
    @Nonnull
    public ResourceTO createResource(int orgId, @Nonnull Resource resource) throws ForbiddenException, ResourceNotFoundException, ArtifactSizeException, NotFoundException;

    /**
     * Updates an existing Resource while not changing the last updated timestamp
     *
     * @param orgId    the organization Id
     * @param resource the Resource to update
     * @throws ResourceNotFoundException if resource could not be found
     * @throws ArtifactSizeException
     * @throws NotFoundException
     * @throws ForbiddenException        if not authenticated
     */
    @Nonnull
    public ResourceTO updateResource(int orgId, @Nonnull Resource resource) throws ResourceNotFoundException, ArtifactSizeException, NotFoundException, ForbiddenException;

    /**
     * Puts (creates or updates) an existing Resource
     *
     * @param orgId    the organization Id
     * @param resource the Resource to put
     * @throws ResourceNotFoundException if resource could not be found
     * @throws ArtifactSizeException
     * @throws NotFoundException
     * @throws ForbiddenException        if not authenticated
     */
    public void putResource(int orgId, @NotNull Resource resource) throws ArtifactSizeException, ResourceNotFoundException, NotFoundException, ForbiddenException;

    /**
     * Updates the Resource's ResourceConfiguration's Attributes' names to correct for case differences.
     * Only available for Local Applications
     *
     * @param orgId        the organization Id
     * @param resourceUuid the Resource UUID
     * @throws ResourceNotFoundException if resource could not be found
     */
    public void updateResourceConfigurationsAttributeNamesToFixCase(int orgId, @Nonnull UUID resourceUuid) throws ResourceNotFoundException;

    /**
     * Returns a Resource by its UUID.
     * If {@code resourceType.hasJavaClass} is set to true, the Resource's icon bytes are set to null by this method.
     * The resulting resource is suitable for clients in workspace and is assumed not to have iconBytes
     *
     * @param orgId        the organization Id
     * @param resourceUuid the Resource UUID
     * @return the Resource
     * @throws InvalidResourceException  if the Resource XML is invalid
     * @throws ResourceNotFoundException if the Resource could not be found
     * @throws ImageNotFoundException
     */
    @Nonnull
    public ResourceTO getResource(int orgId, @Nonnull UUID resourceUuid) throws InvalidResourceException, ResourceNotFoundException, ImageNotFoundException;

    /**
     * Returns a Resource by its UUID.
     * The Resource's icon bytes are set to null by this Resource.
     * The resulting resource is suitable for clients in workspace and is assumed not to have iconBytes
     *
     * @param orgId
     * @param resourceUuid
     * @return
     * @throws InvalidResourceException
     * @throws ResourceNotFoundException
     */
    @Nonnull
    ResourceTO getResourceWithoutIcon(int orgId, @Nonnull UUID resourceUuid) throws InvalidResourceException, ResourceNotFoundException;



    /**
     * Returns the items the user is entitled to, filtered by searchCriteria. The list uses the raw
     * CatalogItemAndResourceInfo type, so getCatalogItem() gives only a CatalogItemSummary unless
     * the caller casts it.
     */
    @Nonnull
    public List<CatalogItemAndResourceInfo> getEntitledCatalogItemsForUser(int orgId,
                                                                           @Nonnull String userId, @Nonnull SearchCriteria searchCriteria) throws UserNotFoundException, UserEntitlementNotFoundException;

    /**
     * Group version of the user lookup. A missing group and a missing group entitlement raise two
     * different checked exceptions.
     */
    @Nonnull
    public List<CatalogItemAndResourceInfo> getEntitledCatalogItemsForGroup(int orgId,
                                                                           @Nonnull String groupId, @Nonnull SearchCriteria searchCriteria) throws GroupNotFoundException, GroupEntitlementNotFoundException;


    /**
     * Returns items the user is not entitled to. When no entitlement is found it throws
     * AppEntitlementNotFoundException, not the UserEntitlementNotFoundException used by the
     * entitled variant.
     */
    @Nonnull
    public List<CatalogItemAndResourceInfo> getUnentitledCatalogItemsForUser(int orgId,
                                                                            @Nonnull String userId, @Nonnull SearchCriteria searchCriteria) throws UserNotFoundException, AppEntitlementNotFoundException;

    /**
     * Group version of getUnentitledCatalogItemsForUser, with the same split between a missing
     * group and a missing app entitlement.
     */
    @Nonnull
    public List<CatalogItemAndResourceInfo> getUnentitledCatalogItemsForGroup(int orgId,
                                                                            @Nonnull String groupId, @Nonnull SearchCriteria searchCriteria)  throws GroupNotFoundException, AppEntitlementNotFoundException;

    /**
     * Returns a Resource by its UUID.
     * If {@code resourceType.hasJavaClass} is set to true, the Resource's icon bytes are set to null by this method unless {@code returnIcon} is set to true.
     * @param orgId the organization Id
     * @param resourceUuid the Resource UUID
     * @param returnIcon return the icon or not in TO
     * @return the Resource
     * @throws InvalidResourceException    if the Resource XML is invalid
     * @throws ResourceNotFoundException   if the Resource could not be found
     * @throws ImageNotFoundException
     */
    @Nonnull
    public ResourceTO getResource(int orgId, @Nonnull UUID resourceUuid, boolean returnIcon) throws InvalidResourceException, ResourceNotFoundException, ImageNotFoundException;

    /**
     * Deletes a Resource by its UUID.
     * <p>
     * If {@code resourceType.hasJavaClass} is set to true, this Resource can be deleted.
     *
     * @param orgId        the organizationId Id
     * @param resourceUuid the Resource UUID
     * @throws ResourceNotFoundException         if the Resource could not be found
     * @throws ResourceDeletionProhibitedException if {@code resourceType.hasBeanId()} is set to true
     * @throws ResourceInUseException              if the associated resource icon is in use by a Resource other than the target Resource
     */
    public void deleteResource(int orgId, @Nonnull UUID resourceUuid) throws ResourceNotFoundException, ResourceDeletionProhibitedException, ResourceInUseException;

    /**
     * Put a Resource Configuration to a Resource
     * After this method returns, the Resource's lastModifiedOn will be set to current date and time.
     *
     * @param orgId         the organization Id
     * @param resourceUuid  the UUID of the Resource
     * @param configuration the ResourceConfiguration
     * @throws ResourceNotFoundException if the Resource could not be found
     */
    public void putConfiguration(int orgId, @Nonnull UUID resourceUuid, @Nullable ResourceConfiguration configuration) throws ResourceNotFoundException;

    /**
     * Returns the Resource Configuration for a Resource
     *
     * @param orgId        the organization Id
     * @param resourceUuid the UUID of the Resource
     * @return the configuration, or null if not found
     * @throws ResourceNotFoundException
     */
    @Nullable
    public ResourceConfiguration getConfiguration(int orgId, @Nonnull UUID resourceUuid) throws ResourceNotFoundException;

    /**
     * Gets a configuredResource for a Resource and its dependent Resources for launch
     *
     * @param orgId        the organization Id
     * @param resourceUuid the unique id of the resource
     * @return the ConfiguredCatalogItem
     * @throws InvalidResourceException   if the ResourceOrCatalogItem XML is invalid
     * @throws ResourceNotFoundException  if the ResourceOrCatalogItem or one of its resources cannot be found
     * @throws UnconfiguredResourceException if a resource must be configured but is not
     */
    @Nonnull
    public ResourceTO getConfiguredResourceForLaunch(int orgId, @Nonnull UUID resourceUuid) throws InvalidResourceException, UnconfiguredResourceException, ResourceNotFoundException, ImageNotFoundException;

    /**
     * Gets a configuredResource for a Resource and its dependent Resources
     *
     * @param orgId        the organization Id
     * @param resourceUuid the unique id of the resource
     * @param includeIcon  include icon or not
     * @return the ConfiguredCatalogItem
     * @throws InvalidResourceException   if the ResourceOrCatalogItem XML is invalid
     * @throws ResourceNotFoundException  if the ResourceOrCatalogItem or one of its resources cannot be found
     * @throws UnconfiguredResourceException if a resource must be configured but is not
     */
    @Nonnull
    public ResourceTO getConfiguredResource(int orgId,
                                                @Nonnull UUID resourceUuid, boolean includeIcon) throws InvalidResourceException, UnconfiguredResourceException, ResourceNotFoundException, ImageNotFoundException;

    /**
     * Returns all Resources for an organization
     * If Resource type hasJavaClass, the subclass of Resource can provide iconBytes otherwise icon bytes
     * are not returned back
     *
     * @param orgId      the organization Id
     * @param pagingInfo the paging info (optional)
     * @return the Resources
     * @throws InvalidResourceException if an invalid Resource XML is encountered
     * @throws ImageNotFoundException
     */
    @Nonnull
    public List<ResourceTO> getAllResourcesWithIconBytes(int orgId, @Nullable PagingInfo pagingInfo) throws InvalidResourceException, ImageNotFoundException;

    /**
     * Returns all Resources for an organization
     *
     * If Resource type hasJavaClass, the subclass of Resource can't provide iconBytes
     *
     * @param orgId - the organization Id
     * @param pagingInfo - the paging info (optional)
     * @return the Resources
     * @throws InvalidResourceException - if an invalid Resource XML is encountered
     * @throws ImageNotFoundException
     */
    @Nonnull
    List<ResourceTO> getAllResourcesWithNoIconBytes(int orgId, @Nullable PagingInfo pagingInfo) throws InvalidResourceException, ImageNotFoundException;

    List<ResourceTO> getAllResourcesForResourceSyncProfile(int orgId, @Nullable PagingInfo pagingInfo, @Nonnull Integer pId) throws InvalidResourceException, ImageNotFoundException;

    /**
     * Returns all Resources for an organization corresponding to {@code searchCriteria}
     * If Resource type hasJavaClass, the subclass of Resource can provide iconBytes otherwise icon bytes
     * are not returned back
     *
     * @param orgId          the organization Id
     * @param searchCriteria
     * @param pagingInfo     the paging info (optional)
     * @return the Resources
     */
    @Nonnull
     List<CatalogItemAndResourceInfo> getCatalogItems(int orgId, @Nonnull SearchCriteria searchCriteria, @Nullable PagingInfo pagingInfo);

    /**
     * Summary form of getCatalogItems(int, SearchCriteria, PagingInfo) with an extra
     * skipConfiguration flag. pagingInfo may be null.
     */
    @Nonnull
    List<CatalogItemAndResourceInfo> getCatalogItemSummaries(int orgId, @Nonnull SearchCriteria searchCriteria,
                                                             @Nullable PagingInfo pagingInfo,boolean skipConfiguration);

    /**
     * Overloads of getCatalogItems are chosen by the static type of searchCriteria. This one
     * returns ResourceTOs, while the others return CatalogItemAndResourceInfo pairs, so a change
     * in the argument's declared type changes the result type.
     */
    @Nonnull
    public List<ResourceTO> getCatalogItems(int orgId, @Nonnull CatalogItemSearchCriteria searchCriteria, @Nullable PagingInfo pagingInfo);

    /**
     * Bulk lookup with no PagingInfo parameter, so all matches come back in one list.
     */
    @Nonnull
     List<CatalogItemAndResourceInfo> getCatalogItems(int orgId, @Nonnull BulkSearchCriteria searchCriteria);

    /**
     * excludeIconBytes is a boxed Boolean with no nullness annotation, so the signature does not
     * rule out null.
     */
    @Nonnull
    List<CatalogItemAndResourceInfo> getCatalogItems(int orgId, @Nonnull BulkSearchCriteria searchCriteria, Boolean excludeIconBytes);

    /**
     * Returns all CatalogItems for an organizationId corresponding to {@code searchCriteria}
     * If CatalogItem type hasJavaClass, the subclass of Resource can provide iconBytes otherwise icon bytes
     * are not returned back
     *
     * @param orgId          the organizationId Id
     * @param searchCriteria
     * @param pagingInfo     the paging info (optional)
     * @return the CatalogItems
     */
     List<CatalogItemAndResourceInfo> getCatalogItems(int orgId, @Nonnull ResourceSyncProfileSearchCriteria searchCriteria, @Nullable PagingInfo pagingInfo);

    /**
     * Returns number of all CatalogItems for an organizationId corresponding to {@code searchCriteria}
     *
     * @param orgId          the organizationId Id
     * @param searchCriteria
     * @return the number of CatalogItems
     */
    long countCatalogItems(int orgId, @Nonnull ResourceSyncProfileSearchCriteria searchCriteria);
    /**
     * Count for CatalogItemSearchCriteria. The result is a primitive long, so no matches gives
     * zero, never null.
     */
    long countCatalogItems(int orgId, @Nonnull CatalogItemSearchCriteria searchCriteria);

    /**
     * Returns a list of ResourceTO objects for an org where getConfiguration != null
     * The Resource returned has configuration set to null
     * @param orgId the organization Id
     * @param pagingInfo the paging info (optional)
     * @return the List of ResourceTO
     * @throws InvalidResourceException if an invalid Resource is encountered
     * @throws ImageNotFoundException 
     */
    @Nonnull
    public List<ResourceTO> getAllResourcesWithConfiguration(int orgId, @Nullable PagingInfo pagingInfo) throws InvalidResourceException, ImageNotFoundException;

    /**
     * Returns a list of ConfiguredResource objects for an org where getConfiguration != null
     *
     * @param orgId the organizationId Id
     * @param pagingInfo the paging info (optional)
     * @return the List of ConfiguredResource
     * @throws InvalidResourceException if an invalid Resource is encountered
     * @throws ImageNotFoundException
     */
    @Nonnull
    public List<ResourceTO> getAllConfiguredResources(int orgId, @Nullable PagingInfo pagingInfo) throws InvalidResourceException, ImageNotFoundException;

    /**
     * Configured resources limited to the types in rTypeList, which must not be null. Unlike
     * getAllConfiguredResources, it does not declare InvalidResourceException.
     */
    @Nonnull
    List<ResourceTO> getAllConfiguredResourcesOfTypes(int orgId, @Nullable PagingInfo pagingInfo, @Nonnull List<ResourceType> rTypeList) throws ImageNotFoundException;

    /**
     * Handles the AnyAppAuthInfo according to the resource type registered for it. No checked
     * exceptions are declared, so any failure can only surface as an unchecked one.
     */
    void processAnyAppResourceBasedOnResourceTypeRegistered(int orgId, @Nonnull AnyAppAuthInfo anyAppAuthInfo);

    /**
     * Total for the whole organization, with no paging, returned as a primitive long.
     */
    long countAllResources(int orgId);

    /**
     * Type of an existing resource. includeIcon controls whether icon data comes back, and an
     * unknown UUID raises ResourceNotFoundException.
     */
    @Nonnull
    public ResourceType getResourceType(final int orgId, @Nonnull UUID resourceUuid, boolean includeIcon) throws ResourceNotFoundException;

    /**
     * Gets the resources (not ResourceBundle) contained by a repository at the given location
     *
     * @param url the URL to rip
     * @param pagingInfo the paging info (optional)
     * @return the resources
     */
    @Nonnull
    public List<Resource> getResourcesFromRepository(@Nonnull URL url, @Nullable PagingInfo pagingInfo) throws BundleRipperException;

    /**
     * Evaluates a ResourceBundle file with respect to which of the Resources are existing or new
     * and which resource bundles from the repository are outdated.
     *
     * @param orgId      the organization Id
     * @param bundleName the display name of the bundle
     * @param bundle     the ResourceBundle file
     * @return the Evaluation
     * @throws BundleRipperException if an error happens and opening the bundle zip
     * @throws InvalidResourceBundleException
     */
    @Nonnull
    ResourceBundleEvaluation evaluateBundleUpdate(int orgId, @Nonnull String bundleName, @Nonnull File bundle) throws BundleRipperException, InvalidResourceBundleException;

    /**
     * Persists a bundle as a CatalogItemBundle in the ResourceRepository and creates the
     * resources in the given list in the Resource Repository
     *
     * @param orgId      the organization Id
     * @param evaluation the evaluation (contains the bundles + resources to update)
     * @param override   if true, the bundle is added to the repository even if there's a newer bundle of the same type with the same tenant, workspace, or tenant and workspace
     * @throws ForbiddenException        if not authenticated
     * @throws ResourceNotFoundException if the resource type and/or the connector config connector could not be found
     * @throws InvalidResourceException  if a Resource XML is invalid
     */
    public void executeBundleUpdate(int orgId, @Nonnull ResourceBundleEvaluation evaluation, boolean override)
        throws ResourceNotFoundException, ArtifactSizeException, InvalidResourceException, NotFoundException, ForbiddenException;

    /**
     * Exports the given list of Resources as a bundle to the given file
     *
     * @param orgId        the organization Id
     * @param resources    the list of Resources
     * @param targetFile   the target file for the bundle
     * @throws BundleWriterException
     * @throws InvalidResourceException
     */
    public void exportBundle(int orgId, @Nonnull File targetFile, @Nonnull List<Resource> resources) throws BundleWriterException, InvalidResourceException;

    /**
     * No checked exceptions are declared, so the boolean is the only outcome the caller sees.
     */
    boolean isResourcePortable(int orgId, @Nonnull Resource resource);

    /**
     * Takes only a type name string, with no orgId or Resource, so the answer depends on that name
     * alone.
     */
    boolean isWebApp(@Nonnull String resourceTypeNameFromResourceJson);

    void markApplicationAsMandatory(int orgId, UUID resourceUuid)throws ResourceNotFoundException;

    /**
     * There is no paging parameter, so every resource UUID in the organization is returned in one
     * list.
     */
    @Nonnull
    public List<UUID> getAllResourceUuids(int orgId);

    /**
     * Turns persisted ResourceDb rows into ResourceTOs. excludeIconBytes, isAssignment and preview
     * are three booleans in a row, so swapping two of them at a call site still compiles.
     * resourceDbs has no nullness annotation.
     */
    @Nonnull
    public List<ResourceTO> getResourceTOs(int orgId, boolean excludeIconBytes, boolean isAssignment, boolean preview, List<ResourceDb> resourceDbs)
            throws ImageNotFoundException;

    /**
     * Declares one exception for a missing sync profile and another for a missing organization.
     * Returning normally means neither was thrown.
     */
    public void verifyIfResourceProfileExists(int orgId, @Nonnull Resource resource)
            throws ResourceSyncProfileNotFoundException, OrganizationNotFoundException;

    /**
     * Configured child resources of the given resource. A missing parent raises
     * ResourceNotFoundException.
     */
    @Nonnull
    List<ResourceTO> getAllConfiguredChildResources(int orgId, @Nonnull UUID resourceUuid) throws ResourceNotFoundException, ImageNotFoundException;

    /**
     * Builds an evaluation from a stream rather than a File. The caller supplies zipName and
     * bundleHash instead of having them derived from a file.
     */
    @Nonnull
    ResourceBundleEvaluation getResourceBundleEvaluationForImport(int orgId, @Nonnull InputStream bundleStream,
                                                                  @Nonnull String zipName, @Nonnull String bundleHash) throws InvalidResourceBundleException, IOException, BundleRipperException ;
    
    @Nonnull
    AbstractCatalogItem importCatalogItem(int orgId, final String memprefix, @Nonnull ResourceBundleEvaluation evaluation)
            throws ConstraintViolationException, ServiceException;

    /**
     * Migrates a deprecated predefined attributes to a REGEX_TRANSFORMATION
     * Data in predefined attributes column would be overwritten with empty object.
     *
     * @param organization organization name
     * @throws NotAllowedException
     * @throws ResourceNotFoundException
     * @throws NotFoundException
     * @throws OrganizationArtifactUpdateException
     */
    public void migrateAttributesToClaimTransformations(@Nonnull String organization)
            throws NotAllowedException, ResourceNotFoundException, NotFoundException, OrganizationArtifactUpdateException;

    /**
     * Migrates the name id personality data to claim transformations for all capable resources in the organization identified by
     * resourceContainerName. Calling this method with already migrated resourceContainer will be effectively a noop.
     *
     * @param resourceContainerName The name of the organization which should be migrated.
     * @throws OrganizationNotFoundException
     */
    public void migrateNameIdToClaimTransformation(@Nonnull String resourceContainerName) throws OrganizationNotFoundException, OrganizationArtifactUpdateException, ResourceNotFoundException;
}
