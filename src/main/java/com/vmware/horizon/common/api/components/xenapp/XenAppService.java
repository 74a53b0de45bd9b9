package com.vmware.horizon.common.api.components.xenapp;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.UserRuntime;
import com.vmware.horizon.api.v2.catalog.Resource;
import com.vmware.horizon.api.v2.catalog.xenapp.ICAArtifact;
import com.vmware.horizon.common.api.components.catalog.ConnectorIdentifier;
import com.vmware.horizon.common.api.components.catalog.InvalidResourceException;
import com.vmware.horizon.common.api.components.catalog.ResourceTO;
import com.vmware.horizon.common.api.components.xenapp.exception.InvalidICAArtifactException;
import com.vmware.horizon.common.api.components.xenapp.exception.XenFarmNotFoundException;
import com.vmware.horizon.common.api.components.xenapp.exception.XenFarmNotReachableException;
import com.vmware.horizon.common.api.exception.ConflictException;
import com.vmware.horizon.common.api.exception.InvalidCredentialsException;
import com.vmware.horizon.common.api.exception.NotFoundException;
import com.vmware.horizon.common.api.exception.ResourceLaunchServiceException;
import com.vmware.horizon.common.api.exception.XenAppResourceLaunchException;
import com.vmware.horizon.common.utils.exceptions.BuildException;
import com.vmware.horizon.connector.management.model.XenAppUserPrincipal;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Service for the XenApp SDK.
 * This includes the launching of XenApps as well as <code>artifact</code> related functions.
 * Organization specific artifacts can be persisted using this service.
 * Artifacts in turn contain settings for Citrix Receiver ICA clients and
 * different launching modes of XenApp.
 */
public interface XenAppService {
  /**
   * Artifact type for XenApp configuration. The four sub types pair a plain and a NetScaler
   * variant of both the ICA artifact and the ICA delivery group artifact. Each pair matches one of
   * the createDefault methods below.
   */
  String XENAPP_CONFIG_ARTIFACT_TYPE = "xenAppConfig";
  String ICA_ARTIFACT_SUB_TYPE = "icaArtifact";
  String NETSCALER_ICA_ARTIFACT_SUB_TYPE = "netscalerIcaArtifact";
  String ICA_DELIVERY_GROUP_ARTIFACT_SUB_TYPE = "icaDeliveryGroupArtifact";
  String NETSCALER_ICA_DELIVERY_GROUP_ARTIFACT_SUB_TYPE = "netscalerIcaDeliveryGroupArtifact";

  /**
   * Retrieves a launchable ICA file for the specific XenApp Resource which is configured
   * for the specified tenant. 
   *
   * @param organizationId Organization who make this call.
   * @param artifact ICAArtifact containing specifics about the launch behaviour of a
   *          Citrix Receiver client.
   * @param resourceTO resource to be launched.
   * @return launchable ICA file.
   * @throws BuildException If the creation of the ICA file failed.
   * @throws XenFarmNotFoundException If the farm resource properties could not be found
   *     from resource manager.
   */
  @Nonnull
  ICAFile getICAFile(@Nonnull Integer organizationId,
                     @Nonnull ICAArtifact artifact,
                     @Nonnull ResourceTO resourceTO)
      throws BuildException, XenFarmNotFoundException;

  /**
   * Retrieves a properly configured launchable ICA file 
   * for the specific XenApp Resource which is configured for the Organization.
   * @param organizationId Organization who makes this call.
   * @param sessionId current session id
   * @param artifact ICAArtifact containing settings about the launch behaviour of a 
   *        Citrix Receiver client.
   * @param userPrincipal userPrincipal
   * @param resourceTO resource to be launched.
   * @param clientAddress client address
   * @param timeoutSec timeout
   * @param connectorIdentifier connector who should deliver the session.
   * @return launchable ICA file.
   * @throws XenFarmNotReachableException if the farm could not be reached at all.
   * @throws InvalidCredentialsException if the user can not be authenticated with the given credentials in the farm. 
   * @throws XenFarmNotFoundException If the farm resource properties could not be found
   *     from resource manager.
   * @throws XenAppResourceLaunchException If an unexpected error occurred during the launch process.
   */
  @Nonnull
  ICAFile getICAFileWithSSOProperties(@Nonnull Integer organizationId,
                                   @Nullable String sessionId,
                                   @Nonnull ICAArtifact artifact, @Nonnull ResourceTO resourceTO,
                                   @Nonnull XenAppUserPrincipal userPrincipal,
                                   @Nonnull ConnectorIdentifier connectorIdentifier, 
                                   @Nonnull String clientAddress,
                                   @Nonnull int timeoutSec) 
                                       throws BuildException,
                                       XenFarmNotReachableException, InvalidCredentialsException,
                                       XenAppResourceLaunchException, XenFarmNotFoundException, ResourceLaunchServiceException;

  /**
   * Retrieves a properly configured launchable ICA file
   * for the specific XenApp Resource which is configured for the Organization.
   * @param organizationId Organization who make this call.
   * @param sessionId current session id
   * @param artifact ICAArtifact containing settings about the launch behaviour of a
   *        Citrix Receiver client.
   * @param userPrincipal userPrincipal
   * @param resourceTO resource to be launched.
   * @param clientAddress client address
   * @param timeoutSec timeout
   * @param connectorId connector who should deliver the session.
   * @return launchable ICA file.
   * @throws BuildException If the creation of the ICA file failed.
   * @throws XenFarmNotReachableException if the farm could not be reached at all.
   * @throws InvalidCredentialsException if the user can not be authenticated with the given credentials in the farm.
   * @throws XenFarmNotFoundException If the farm resource properties could not be found
   *     from resource manager.
   * @throws XenAppResourceLaunchException If an unexpected error occurred during the launch process.
   */
  @Nonnull
  ICAFile getICAFileWithSSOPropertiesForExternalAccess(@Nonnull Integer organizationId,
                                      @Nullable String sessionId,
                                      @Nonnull ICAArtifact artifact, @Nonnull ResourceTO resourceTO,
                                      @Nonnull XenAppUserPrincipal userPrincipal,
                                      @Nonnull String clientAddress,
                                      int timeoutSec,
                                      @Nonnull ConnectorIdentifier connectorId)
      throws BuildException, XenFarmNotReachableException, InvalidCredentialsException,
         XenFarmNotFoundException, XenAppResourceLaunchException, ResourceLaunchServiceException;

  /**
   * Creates the launchable data of the ICA file.
   *
   * @param icaFile launchable ICA file.
   * @return String containing the launchable ICA file.
   */
  @Nonnull
  String getLaunchableICAFileData(@Nonnull ICAFile icaFile);

  /**
   * Finds the ICA artifact, preferably from the ICA delivery group artifact property, but if it
   * is missing or any of it's fields are missing then the primary ICA artifact is returned.
   *
   * @param userRuntime in which the ICA artifact is searched.
   * @return the ICA artifact.
   */
  @Nonnull
  ICAArtifact determineICAArtifact(@Nonnull UserRuntime userRuntime, @Nonnull ResourceTO resourceTO, boolean isThin) throws InvalidResourceException, InvalidICAArtifactException,
      NotFoundException;

  ICAArtifact determineICAArtifact(int orgId, @Nonnull ResourceTO resourceTO, boolean isThin) throws InvalidResourceException, InvalidICAArtifactException,
      NotFoundException;

  /**
   * Checks if an ICA artifact is saved for the organization with ID <code>organizationId</code>.
   *
   * @param organizationId ID of the organization
   * @param subType sub type of the artifact
   * @return <code>true</code> if the organization has an ICA artifact configured, <code>false</code> otherwise
   */
  boolean hasICAArtifactForOrganization(int organizationId, @Nonnull String subType);


  /**
   * Returns the saved ICA artifact for the organization with ID <code>organizationId</code>.
   *
   * @param organizationId ID of the organization
   * @param subType sub type of the artifact
   * @return the persisted organization ICA artifact
   * @throws InvalidICAArtifactException if the stored artifact has unexpected properties
   * @throws NotFoundException if the ICA artifact is not stored
   */
  @Nonnull
  ICAArtifact getICAArtifactForOrganization(int organizationId, @Nonnull String subType) throws InvalidICAArtifactException, NotFoundException;

  /**
   *
   * @param artifact artifact
   * @param resource the resource of which the title shall be put in the artifact
   * @return the artifact with the title of the given resource in its properties
   */
  @Nonnull
  ICAArtifact addTitleToICAArtifact(@Nonnull ICAArtifact artifact, @Nonnull Resource resource);

  /**
   * Persists an ICA artifact for a given organization.
   *
   * @param organizationId ID of the organization
   * @param icaArtifact the ICA artifact to persist
   * @param subType sub type of the artifact
   * @throws InvalidICAArtifactException if the ICA artifact is invalid
   */
  void putICAArtifactForOrganization(int organizationId, @Nonnull ICAArtifact icaArtifact,
                                     @Nonnull String subType) throws InvalidICAArtifactException;

  /**
   * Persists an ICA artifact for a given organization.
   *
   * @param organizationId ID of the organization
   * @param icaArtifact the ICA artifact to persist
   * @param subType sub type of the artifact
   * @throws InvalidICAArtifactException if the ICA artifact is invalid
   */
  void createICAArtifactForOrganization(int organizationId, @Nonnull ICAArtifact icaArtifact,
                                        @Nonnull String subType) throws InvalidICAArtifactException, ConflictException;

  /**
   * Counterpart to createICAArtifactForOrganization. Create declares ConflictException when the
   * artifact already exists, and update declares NotFoundException when it does not.
   * putICAArtifactForOrganization declares neither, so only this method fails on a missing
   * artifact, and only create fails on an existing one.
   */
  void updateICAArtifactForOrganization(int organizationId, @Nonnull ICAArtifact icaArtifact,
                                        @Nonnull String subType) throws InvalidICAArtifactException, NotFoundException;

  /**
   * Removes a previously persisted ICA artifact for a given organization.
   *
   * @param organizationId ID of the organization
   * @throws NotFoundException if the ICA artifact to be deleted is not found
   */
  void deleteICAArtifactForOrganization(int organizationId) throws NotFoundException;

  /**
   * Each createDefault method matches one artifact sub type constant. Persistence failures surface
   * as PersistenceRuntimeException rather than a service exception.
   */
  void createDefaultICAArtifact(int organizationId) throws PersistenceRuntimeException;

  /**
   * NetScaler variant of the default ICA artifact, matching NETSCALER_ICA_ARTIFACT_SUB_TYPE.
   */
  void createDefaultNetscalerICAArtifact(int organizationId) throws PersistenceRuntimeException;

  /**
   * Default delivery group artifact, matching ICA_DELIVERY_GROUP_ARTIFACT_SUB_TYPE.
   */
  void createDefaultICADeliveryGroupArtifact(int organizationId) throws PersistenceRuntimeException;

  /**
   * NetScaler variant of the delivery group default, matching
   * NETSCALER_ICA_DELIVERY_GROUP_ARTIFACT_SUB_TYPE.
   */
  void createDefaultNetscalerICADeliveryGroupArtifact(int organizationId) throws PersistenceRuntimeException;

  XenFarmConfigurationTO getXenFarmConfigurationTOFromXenAppResource(Integer organizationId,
                                                                     @Nonnull Resource resource) throws XenFarmNotFoundException;
}
