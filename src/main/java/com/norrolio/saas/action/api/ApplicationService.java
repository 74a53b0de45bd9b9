package com.norrolio.saas.action.api;

import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.persist.UserRuntime;
import com.norrolio.saas.to.LicenseTO;
import com.norrolio.saas.to.UserProfileTO;
import com.norrolio.saas.to.siteprovision.ProvisioningStateTO;
import com.vmware.horizon.api.v2.catalog.Resource;
import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.catalog.rest.media.WSFedAppLaunchSearchCriteria;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.components.OrgResourceRef;
import com.vmware.horizon.common.api.components.exceptions.MultipleAppsFoundException;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;
import com.vmware.horizon.common.api.exception.BadRequestException;
import com.vmware.horizon.restapi.manager.media.directory.User;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Business logic interface for provisioning.
 */
public interface ApplicationService {

   /**
    * Result may be null, so callers must check it before use.
    */
   @Nullable
   ProvisioningStateTO getProvisioningState(@Nonnull OrgResourceRef application, int organizationId) throws MyOneLoginException;

   /**
    * Never returns null, so callers can iterate the result directly.
    */
   @Nonnull
   List<ProvisioningStateTO> getUserProvisioningStates(@Nonnull OrgResourceRef application, @Nonnull List<Integer> userIds)
           throws MyOneLoginException;

   /**
    * Never returns null; the map is keyed by application UUID.
    */
   @Nonnull
   Map<UUID, ProvisioningStateTO> getProvisioningStatesForUser(int organizationId, @Nonnull List<UUID> applicationId, @Nonnull User user)
           throws MyOneLoginException;

   /**
    * Result may be null, so callers must check it before reading license fields.
    */
   @Nullable
   LicenseTO getLicenseForOrganizationApplication(int organizationId, @Nonnull UUID applicationId) throws MyOneLoginException;

   List<LicenseTO> getLicensesForOrg(int organizationId);

   /**
    * Both the license argument and the returned license are non-null.
    */
   @Nonnull
   LicenseTO addOrUpdateLicense(@Nonnull LicenseTO license) throws MyOneLoginException;

   void deleteLicenseForOrgApp(@Nonnull LicenseTO license) throws MyOneLoginException;

   List<UserProfileTO> findUsersWithSubscriptionFor(@Nonnull OrgResourceRef applicationRef, boolean visibleForApplication) throws MyOneLoginException;

   /**
    * Looks for subscribers of specified app.
    *
    * @param organizationId
    * @param applicationRef
    * @param pagingInfo
    * @return
    * @throws MyOneLoginException
    */
   @Nonnull
   List<ProvisioningStateTO> getProvisioningStatesForGroup(int organizationId, @Nonnull OrgResourceRef applicationRef, @Nullable PagingInfo pagingInfo)
           throws MyOneLoginException;

   boolean isGroupSubscribed(int organizationId, @Nonnull OrgResourceRef applicationRef) throws MyOneLoginException;

   void updateProvisioningState(ProvisioningStateTO provisioningStateTOToUpdate) throws MyOneLoginException;

   List<ProvisioningStateTO> getStatusForUser(Integer userId, @Nonnull OrgResourceRef appRef) throws MyOneLoginException;

   boolean isUserSubscribed(UserRuntime userRuntime, UUID appId) throws MyOneLoginException;

   /**
    * Result may be null; relayState, audience, postUrl and appParams are optional, while
    * spResourceId and userNameOrEmail are required.
    */
   @Nullable
   Resource discoverSpInitAppByUsername(int organizationId,
                                        @Nonnull String spResourceId,
                                        @Nonnull final String userNameOrEmail, List<ResourceType> resourceTypes,
                                        @Nullable String relayState, @Nullable String audience,
                                        @Nullable String postUrl,
                                        @Nullable final Map<String, String> appParams)
           throws MyOneLoginException;



   /**
    * Get the resource from the App catalog service by audience and postUrl using GSI.
    *
    * @param organizationId
    * @param postUrl
    * @param spResourceId
    * @param subscriptionStatus
    * @param username
    * @param tenantId
    * @return
    */
   Resource getAppByUserPostUrlAudienceAndRelayState(int organizationId, @Nonnull String postUrl, @Nonnull String spResourceId,
                                                     @Nullable String subscriptionStatus, @Nullable String username,
                                                     @Nullable String tenantId)
           throws MyOneLoginException;

   /**
    * userId may be null; besides MyOneLoginException this lookup also declares InvalidIdException,
    * so callers must handle both.
    */
   @Nullable
   Resource discoverSpInitAppByUserUUID(int organizationId, @Nonnull String spResourceId,
                                        @Nullable UUID userId,
                                        @Nullable final String postUrl,
                                        @Nullable String relayState,
                                        @Nullable String audience)
           throws MyOneLoginException, InvalidIdException;

   /**
    * Overloaded below; this form takes neither resource types nor app parameters, and its result
    * may be null.
    */
   @Nullable
   Resource discoverSpInitAppByUserId(int organizationId, int userId,
                                      @Nullable String relayState, @Nullable String audience,
                                      @Nullable String postUrl)
           throws MyOneLoginException;

    @Nullable
    Resource discoverSpInitAppByUserId(
            int organizationId, int userId,
            List<ResourceType> resourceTypes,
            @Nullable String relayState, @Nullable String audience,
            @Nullable String postUrl,
            Map<String, String> appParams)
            throws MyOneLoginException;


   /**
    * Declares MultipleAppsFoundException, so callers must handle the case where several
    * applications match the request.
    */
   @Nullable
   Resource discoverNonConflictingAppForSpInitRequest(
           int organizationId,
           @Nullable String relayState,
           @Nullable String audience,
           @Nullable String postUrl)
           throws MyOneLoginException, MultipleAppsFoundException;

   /**
    * Same multiple-match rule as above, with resource types passed in; the result may be null.
    */
   @Nullable
   Resource discoverNonConflictingAppForSpInitRequestWithoutUserInfo(
           int organizationId,  List<ResourceType> resourceTypes,
           @Nullable String relayState,
           @Nullable String audience,
           @Nullable String postUrl)
           throws MultipleAppsFoundException, MyOneLoginException;

   /**
    * Get all applications by audience and resource types GSI.
    *
    * @param organizationId the organization id.
    * @param spResourceId   the resource id of the service provider.
    * @param resourceTypes  the list of resource types.
    * @return matching applications or an empty list.
    */
   List<Resource> getAllAppsByAudienceAndResourceTypes(int organizationId, String spResourceId, @Nonnull List<ResourceType> resourceTypes)
           throws MyOneLoginException;

   /**
    * Get the application using spId using GSI.
    *
    * @param organizationId the organization id.
    * @param spTenantId     the resource id of the remote organization.
    * @param spResourceId   the resource id of the service provider.
    * @param resourceTypes  the list of resource types.
    * @return
    */
   Resource getAppByAudienceResourceTypesAndSPTenantIdAndSubscription(int organizationId, @Nonnull UUID spTenantId, @Nonnull String spResourceId, @Nonnull List<String> resourceTypes);

   /**
    * Returns only the application UUID, not a Resource, and the result may be null.
    */
   @Nullable
   UUID getAppByDestinationUrl(int organizationId, String destinationUrl) throws MyOneLoginException;

   /**
    * Tries to find the most suitable application based on the provided context params.
    * Context params are specific for given user and may include some attributes received with SP initiated authentication request like username etc
    * NOTE: this method should not be used by a library consumers. Please use
    * discoverSpInitAppByUserUUID instead
    *
    * @param organizationId
    * @param spResourceId
    * @param userId
    * @param resourceTypes
    * @param relayState
    * @param audience
    * @param postUrl
    * @param appParams      - additional user specific map of params. Do not pass null value here. Pass empty map instead.
    *                       It is designed to be able to pass relevant information on demand in order to avoid Resource catalog or duplicate identity service call
    * @return discovered application or null
    * @throws MyOneLoginException
    * @throws InvalidIdException
    */

   @Nullable
   Resource discoverSpInitAppByUserUUIDUsingAppParams(int organizationId,
                                                      @Nonnull String spResourceId,
                                                      @Nullable UUID userId,
                                                      List<ResourceType> resourceTypes,
                                                      @Nullable String relayState,
                                                      @Nullable String audience,
                                                      @Nullable String postUrl,
                                                      @Nullable final Map<String, String> appParams)
           throws MyOneLoginException, InvalidIdException;

   /**
    * searchCriteria may be null; this lookup declares BadRequestException instead of
    * MyOneLoginException, along with the multiple-match and invalid-id exceptions.
    */
   @Nullable
   Resource doAppDiscoveryForWsfedLaunch(int orgId, String username, @Nullable WSFedAppLaunchSearchCriteria searchCriteria)
           throws BadRequestException, MultipleAppsFoundException, InvalidIdException;
}
