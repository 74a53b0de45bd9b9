package com.vmware.horizon.common.api.components;

import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.persist.ExternalUserEntitlement;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.to.UserSubscriptionTO;
import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.components.entitlements.ActivationState;
import com.vmware.horizon.common.api.components.entitlements.AppDescription;
import com.vmware.horizon.common.api.components.entitlements.ApprovalNotes;
import com.vmware.horizon.common.api.components.entitlements.DeviceState;
import com.vmware.horizon.common.api.components.entitlements.Entitlement;
import com.vmware.horizon.entitlement.persist.entity.UserAuthData;
import com.vmware.horizon.restapi.manager.media.directory.User;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Activation and deactivation share one signature, but only deactivateSubscription also
 * invalidates tokens and removes the client relationship. Turning a subscription off through
 * activateSubscription therefore leaves those in place. The three unsubscribe overloads are picked
 * by argument types. An int userId goes with a collection of UUIDs to keep, and a UUID userUuid
 * with a collection of Integer ids to keep. Mixing them up does not compile, but swapping
 * similar-looking variables can select the wrong one. The three lookupUserSubscription overloads
 * are likewise selected by the user argument: Integer, UUID, or a primitive int with no service
 * id. The int form chooses among several entitlements, preferring active, then pending, then the
 * most recent disabled one. updateActivationState treats every argument after the subscription as
 * optional, so null means leave unchanged. Its result is the same record that was passed in, not a
 * copy.
 */
public interface SubscriptionService {

    /**
     * Evaluates the passed subscription and the passed device state, determines the
     * resultant subscription state, stores the new subscription state in the database
     * and returns the new combined state.
     *
     * @param orgId           the user org id
     * @param userId          the user id
     * @param serviceId       the subscription service to evaluate
     * @param deviceId        the optional device unique id
     * @param platform        the optional device os type
     * @return the evaluated subscription activation state for the passed params
     */
    @Nonnull
    ActivationState activateSubscription(int orgId, int userId, UUID serviceId, @Nullable String deviceId,
                                         @Nullable String platform) throws MyOneLoginException;

    /**
     * Evaluates the passed subscription and the passed device state, determines the
     * resultant subscription state, stores the new subscription state in the database
     * and returns the new combined state. If the state changes from active to inactive,
     * apart from storing in the db, all active users tokens are invalidated and
     * the user/oauth2ClientService relationship is removed.
     * <p>
     * This path should be used for deactivation.
     *
     * @param orgId           the user org id
     * @param userId          the user id
     * @param serviceId       the subscription service id to deactivate
     * @param deviceId        the optional device unique id
     * @param platform        the optional device os type
     * @return the evaluated subscription activation state for the passed params
     */
    @Nonnull
    ActivationState deactivateSubscription(int orgId, int userId, UUID serviceId, @Nullable String deviceId,
                                           @Nullable String platform) throws MyOneLoginException;

    /**
     * look for an existing subscription with the passed params
     *
     * @param domain     the domain the user belongs to
     * @param userUuid   the user id
     * @param serviceId  the service id
     * @return the subscription record or null if non exists
     * @throws MyOneLoginException
     */
    @Nullable
    public UserSubscriptionTO lookupUserSubscription(@Nonnull final String domain,
                                                     @Nonnull final Integer userUuid,
                                                     @Nonnull final UUID serviceId)
            throws MyOneLoginException;

    /**
     * look for an existing subscription with the passed params
     *
     * @param domain     the domain the user belongs to
     * @param userId     the user id
     * @param serviceId  the service id
     * @return the subscription record or null if non exists
     * @throws MyOneLoginException
     */
    @Nullable
    public UserSubscriptionTO lookupUserSubscription(@Nonnull final String domain,
                                                     @Nonnull final UUID userId,
                                                     @Nonnull final UUID serviceId)
            throws MyOneLoginException;

    /**
     * Evaluates the passed entitlement state and the passed device state, determines the
     * resultant entitlement state, stores the new entitlement state in the database
     * and returns the updated object.
     *
     * @param subscription        the source user/resource subscription record to evaluate
     * @param newState            optional new state for the entitlement record
     * @param newLastUsedOn       optional time at which the user utilized the app/resource
     * @param newStatusReason     optional reason message for the state change
     * @param newDeviceStates     map containing new state/token/stateTimestamp/stateReason for the matching (key) device
     * @param newApprovalNotes    optional notes to support the approval process
     * @return the passed source subscription record
     */
    @Nonnull
    UserAuthData updateActivationState(@Nonnull UserAuthData subscription, @Nullable ActivationState newState,
                                       @Nullable Long newLastUsedOn, @Nullable String newStatusReason,
                                       @Nullable Map<String, DeviceState> newDeviceStates,
                                       @Nullable ApprovalNotes newApprovalNotes)
            throws MyOneLoginException;

    /**
     * unsubscribe user from the passed subscription.
     *
     * @param orgId            the user org id
     * @param subscriptionData the user subscription to evaluate
     */
    public void unsubscribe(int orgId, UserAuthData subscriptionData);

    /**
     * unsubscribe user from all active services.  If no services are found for the
     * passed user, this is essentially a NOOP.
     *
     * @param orgId      the user org id
     * @param userId     the user id
     * @param uuidsToKeep The list of uuids to keep for the given user.
     */
    public void unsubscribe(int orgId, int userId, @Nonnull final Collection<UUID> uuidsToKeep);

    /**
     * unsubscribe users from the given list of API clients
     *
     * @param orgId the user org id
     * @param userUuid the user id
     * @param uuidsToKeep The list of uuids to keep for the given user.
     */
    public void unsubscribe(int orgId, UUID userUuid, @Nonnull final Collection<Integer> uuidsToKeep);

    /**
     * Iterates through all of the resources the user is entitled to and returns as a list the
     * application summaries (definitions and icons are loaded separately).
     *
     * @param orgId       The organizaiton id
     * @param userId      The user for which to find entitlements
     * @param inStates    The resource activation states desired
     * @param showOnlyVisible Whether to include hidden applications or not
     * @param showDisabled Whether to include disabled applications or not
     * @return A list of the resources i.e administrator, webapps, websites
     * @throws MyOneLoginException
     */
    @Nonnull
    List<AppDescription> findUserResources(final int orgId, final int userId,
                                           @Nullable final List<ActivationState> inStates,
                                           boolean showOnlyVisible, boolean showDisabled)
            throws MyOneLoginException;

    /**
     * Returns the user auth data from DB for provided service
     * This can return null value when either serviceProviderID is wrong or service is no longer available
     *
     * @param serviceProviderId The service's identifier
     * @param userId            user identifier
     * @return user auth data if found else null
     */
    @Nullable
    Entitlement findUserApp(@Nonnull final OrgResourceRef serviceProviderId, final int userId)
            throws MyOneLoginException;


    /**
     * Looks for any entitlements that match the user.  If entitlements are found they are then inspected to
     * find one which is still active.  If one cannot be found one which is pending is returned.  If a pending
     * entitlement cannot be found the most recent disabled entitlement will be returned.  If no entitlements
     * can be found null will be returned.
     *
     * @param domain The domain of the user
     * @param userId The user Id
     * @return The entitlement associated to the user unique id
     */
    @Nullable
    UserSubscriptionTO lookupUserSubscription(@Nonnull final String domain, final int userId)
            throws MyOneLoginException;

    /**
     * Finds an Entitement for a certain user.
     *
     * @param user user to which the entitlement belongs.
     * @param resourceId identifier of the resource to be found
     * @return the entitlement the functional user has, or null if no entitlement exists or the user is null
     * @throws MyOneLoginException
     */
    @Nullable
    UserAuthData lookupUserEntitlement(@Nonnull final User user,
                                       @Nonnull final UUID resourceId)
            throws MyOneLoginException;

    /**
     * May return null; callers must handle the case where the user has no matching subscription in
     * orgId.
     */
    @Nullable
    UserSubscriptionTO lookupActivatedUserSubscription(@Nonnull final User user, final int orgId)
            throws MyOneLoginException;

    /**
     * Declares no checked exception. A failure can only show as a null result or an unchecked
     * exception, so callers must test for null before use.
     */
    @Nullable
    UserSubscriptionTO getAndActivateUserActivatedSubscription(@Nonnull final User user,
                                                               @Nonnull final UUID resourceId);

    /**
     * Same shape and null contract as the subscription variant above, but returns the UserAuthData
     * record rather than the transfer object.
     */
    @Nullable
    UserAuthData getAndActivateUserActivatedEntitlement(@Nonnull final User user,
                                               @Nonnull final UUID resourceId);

    /**
     * Every argument is boxed and unannotated, so null can reach the implementation. The returned
     * Integer is never null. Both persistence failures and MyOneLoginException are declared.
     */
    @Nonnull
    Integer subscribeUserForService(final Integer user,
                                    final Integer tenantId,
                                    final UUID serviceProviderIndentifier,
                                    final ActivationState entitlementState,
                                    final String stateReason,
                                    final Map<String, DeviceState> deviceStates,
                                    final Long lastUsedOn,
                                    final UserAuthData representation)
            throws PersistenceRuntimeException, MyOneLoginException;

    /**
     * Attempts to find an existing entitlement so that the responses can be updated rather than saved
     * @param userId the user id for the entitlement
     * @param orgId the organization id for the entitlement
     * @param providerId the provider id for the entitlement
     * @return the found entitlement or null otherwise
     */
    UserAuthData lookupForExistingUserSubscription(final int userId, final Integer orgId, final UUID providerId);

    /**
     * find entitlements for users and app types. ResourceTypes is optional and if null all entitlements should be queried
     *
     * @return the requested entitlements for the users specified for the requested entitlement types
     */
    List<ExternalUserEntitlement> findEntitlementsForUsersByType(@Nonnull final String domain,
                                                                 @Nonnull final List<String> userIds,
                                                                 @Nullable final List<ResourceType> resourceTypes,
                                                                 @Nullable final PagingInfo paging);

    /**
     *
     * Provides the total count of filtered entitlements for a list of users
     */
    long countEntitlementsForUsersByType(@Nonnull final String domain,
                                         @Nonnull final List<String> userIds,
                                         @Nullable final List<ResourceType> resourceTypes);

}
