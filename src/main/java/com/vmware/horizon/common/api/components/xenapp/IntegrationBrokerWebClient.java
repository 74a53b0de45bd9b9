/*
 * Contract for fetching launch data from a broker. Two calls return an ICAData for a resource and
 * user, one for the plain path and one for external access. Both take the broker settings, a
 * delivery group id, an SSL port and an optional certificate, and both declare the same five
 * checked exceptions. A third method turns escaped ICA text into a list of strings.
 */
package com.vmware.horizon.common.api.components.xenapp;

import com.vmware.horizon.api.v2.catalog.Resource;
import com.vmware.horizon.api.v2.catalog.xenapp.XenFarmConfiguration;
import com.vmware.horizon.common.api.components.catalog.ConnectorIdentifier;
import com.vmware.horizon.common.api.components.xenapp.exception.XenFarmNotReachableException;
import com.vmware.horizon.common.api.exception.InvalidCredentialsException;
import com.vmware.horizon.common.api.exception.ResourceLaunchServiceException;
import com.vmware.horizon.common.api.exception.XenAppResourceLaunchException;
import com.vmware.horizon.connector.management.model.XenAppUserPrincipal;

import java.net.URISyntaxException;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface IntegrationBrokerWebClient {
	
   /**
    * Retrieves ICAData
    * @param resource xenapp resource
    * @param userPrincipal representation of the user
    * @param farmConfig farm configuration for the farm associated with the resource
    * @param connectorIdentifier for the connector hosting the resource
    * @return ICAData
    */
   @Nonnull
   public ICAData getICAData(
      @Nonnull IntegrationBroker integrationBroker,
      @Nonnull Resource resource,
      @Nonnull XenAppUserPrincipal userPrincipal,
      @Nonnull XenFarmConfiguration farmConfig,
      @Nonnull ConnectorIdentifier connectorIdentifier,
      @Nonnull String deliveryGroupUuid,
      int sslPort,
      @Nullable String sslCert) throws XenFarmNotReachableException, URISyntaxException, 
         InvalidCredentialsException, XenAppResourceLaunchException, ResourceLaunchServiceException;

   @Nonnull
   public ICAData getICADataForExternalAccess(
      @Nonnull IntegrationBroker integrationBroker,
      @Nonnull Resource resource,
      @Nonnull XenAppUserPrincipal userPrincipal,
      @Nonnull List<String> script,
      @Nonnull String deliveryGroupUuid,
      int sslPort,
      @Nonnull XenFarmConfiguration xenFarmConfiguration,
      @Nonnull ConnectorIdentifier connectorIdentifier,
      @Nullable String sslCert) throws XenFarmNotReachableException, URISyntaxException, 
         InvalidCredentialsException, XenAppResourceLaunchException, ResourceLaunchServiceException;

	@Nonnull
   public List<String> unescapeAndSplitICAFileString(@Nonnull String icaFileString);
		
}
