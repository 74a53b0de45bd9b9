package com.vmware.horizon.common.api.components.xenapp;

import com.vmware.horizon.api.v2.catalog.xenapp.XenFarmConfiguration;
import com.vmware.horizon.common.api.components.catalog.ConnectorIdentifier;
import com.vmware.horizon.common.api.components.catalog.ResourceTO;
import com.vmware.horizon.common.api.components.xenapp.exception.IntegrationBrokerNotFoundException;
import com.vmware.horizon.common.api.components.xenapp.exception.InvalidIntegrationBrokerException;
import com.vmware.horizon.common.api.components.xenapp.exception.XenFarmNotReachableException;
import com.vmware.horizon.common.api.exception.ConflictException;
import com.vmware.horizon.common.api.exception.InvalidCredentialsException;
import com.vmware.horizon.common.api.exception.ResourceLaunchServiceException;
import com.vmware.horizon.common.api.exception.XenAppResourceLaunchException;
import com.vmware.horizon.connector.management.model.XenAppUserPrincipal;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Back-end service for the XenApp SDK.
 * This includes the launching of XenApps as well as other helpful functions.
 */
public interface XenAppSDKService {

  /**
   * Retrieves a launchable ICA file data used in Citrix Receiver for a specific XenApp resource which is configured
   * as described in the method parameters.
   *
   * @param resource resource to be launched.
   * @param userPrincipal user who launches the resource.
   * @param xenFarmConfig XenFarmConfig of the resource to be launched.
   * @param connectorIdentifier connector who should deliver the session.
   * @param uuidProperty UUID property of the resource.
   * @param organizationId organization whose resource is to be launched.
   * @param sessionId current session id
   * @return launchable ICA file data
   * @throws XenFarmNotReachableException if the farm could not be reached at all.
   * @throws InvalidCredentialsException if the user can not be authenticated with the given credentials in the farm. 
   * @throws XenAppResourceLaunchException If an unexpected error occurred during the launch process.
   */
  @Nonnull
  ICAData getICAData(@Nonnull ResourceTO resource,
                     @Nonnull XenAppUserPrincipal userPrincipal,
                     @Nonnull XenFarmConfiguration xenFarmConfig,
                     @Nonnull ConnectorIdentifier connectorIdentifier,
                     @Nonnull String uuidProperty,
                     int organizationId,
                     @Nullable String sessionId)
      throws XenFarmNotReachableException, InvalidCredentialsException,
          XenAppResourceLaunchException, ResourceLaunchServiceException;

  /**
   * Retrieves a launchable ICA file for a specific XenApp resource which is configured
   * as described in the method parameters.
   *
   * @param resource resource to be launched.
   * @param userPrincipal user who launches the resource.
   * @param clientAddresses the client address list
   *                        which can be obtained after the user login
   * @param uuidProperty a constructed string containing the resource title
   *                    and UUID in the format "{title}_{UUID}"
   * @param organizationId organization whose resource is to be launched.
   * @param xenFarmConfig XenFarmConfig of the resource to be launched.
   * @param connectorIdentifier connector who should deliver the session.
   * @param sessionId current session id
   * @return launchable ICA file
   * @throws XenFarmNotReachableException if the farm could not be reached at all.
   * @throws InvalidCredentialsException if the user can not be authenticated with the given credentials in the farm. 
   * @throws XenAppResourceLaunchException If an unexpected error occurred during the launch process.
   */
  @Nonnull
  ICAData getICADataForExternalAccess(@Nonnull ResourceTO resource,
                                      @Nonnull XenAppUserPrincipal userPrincipal,
                                      @Nonnull List<String> clientAddresses,
                                      @Nonnull String uuidProperty,
                                      int organizationId,
                                      @Nonnull XenFarmConfiguration xenFarmConfig,
                                      @Nonnull ConnectorIdentifier connectorIdentifier,
                                      @Nullable String sessionId)
      throws XenFarmNotReachableException, InvalidCredentialsException,
      XenAppResourceLaunchException, ResourceLaunchServiceException;

  /**
   * Checks if an integration broker is saved for the organization with ID <code>organizationId</code>.
   *
   * @param organizationId ID of the organization
   * @return <code>true</code> if the organization has an integration broker configured, <code>false</code> otherwise
   */
  boolean hasIntegrationBrokerForOrganization(int organizationId);

  /**
   * Returns the saved integration broker configuration for the organization with ID <code>organizationId</code>.
   *
   * @param organizationId ID of the organization
   * @return the persisted organization integration broker
   * @throws IntegrationBrokerNotFoundException
   *           if the organization does not have an integration broker configured
   * @throws InvalidIntegrationBrokerException
   *           if the organization has an invalid integration broker configured
   */
  @Nonnull
  IntegrationBroker getIntegrationBrokerForOrganization(int organizationId)
          throws IntegrationBrokerNotFoundException, InvalidIntegrationBrokerException;

  /**
   * Persists the IB config for a given organization.
   *
   * @param organizationId ID of the organization
   * @param integrationBroker IB config to persist
   * @throws InvalidIntegrationBrokerException the IB config is invalid
   */
  void putIntegrationBrokerForOrganization(int organizationId,
                                           @Nonnull IntegrationBroker integrationBroker) throws InvalidIntegrationBrokerException;

  /**
   * Persists the IB config for a given organization.
   *
   * @param organizationId ID of the organization
   * @param integrationBroker IB config to persist
   * @throws InvalidIntegrationBrokerException the IB config is invalid
   * @throws ConflictException an IB config already exists for the organization
   */
  void createIntegrationBrokerForOrganization(int organizationId,
                                              @Nonnull IntegrationBroker integrationBroker) throws InvalidIntegrationBrokerException, ConflictException;

  /**
   * Updates the IB config for a given organization.
   *
   * @param organizationId ID of the organization
   * @param integrationBroker IB config to persist
   * @throws InvalidIntegrationBrokerException the IB config is invalid
   * @throws IntegrationBrokerNotFoundException no IB config already exists for the organization
   */
  void updateIntegrationBrokerForOrganization(int organizationId,
                                              @Nonnull IntegrationBroker integrationBroker) throws InvalidIntegrationBrokerException, IntegrationBrokerNotFoundException;

  /**
   * Removes a previously persisted IB config for a given organization.
   *
   * @param organizationId ID of the organization
   * @throws IntegrationBrokerNotFoundException there is no IB config to remove
   */
  void deleteIntegrationBrokerForOrganization(int organizationId)
      throws IntegrationBrokerNotFoundException;

  /**
   * Retrieves the {@link IntegrationBroker} which should be used to deliver a connector session.
   *
   * @param organizationId the ID of the organization, used to retrieve its IB config if ever necessary
   * @param resource the resource to retrieve an IB for
   * @return the {@link IntegrationBroker} to be used
   */
  @Nonnull
  IntegrationBroker getIntegrationBroker(int organizationId,
                                         ResourceTO resource);
}
