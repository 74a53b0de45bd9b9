package com.vmware.horizon.common.api.components;

import com.norrolio.saas.exception.MyOneLoginException;
import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.catalog.model.CatalogItemSearchCriteria;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.components.catalog.ResourceTO;
import com.vmware.horizon.common.api.components.entitlements.ApplicationType;
import com.vmware.horizon.common.api.components.entitlements.ApprovalPolicy;
import com.vmware.horizon.common.api.components.entitlements.DeviceActivationPolicy;
import com.vmware.horizon.common.api.components.entitlements.Entitlement;
import com.vmware.horizon.common.api.components.entitlements.EntitlementDefinition;
import com.vmware.horizon.common.api.components.entitlements.EntitlementExecutionContext;
import com.vmware.horizon.common.api.components.entitlements.EntitlementExplanation;
import com.vmware.horizon.common.api.components.entitlements.GroupEntitlement;
import com.vmware.horizon.common.api.components.exceptions.AppEntitlementNotFoundException;
import com.vmware.horizon.common.api.components.exceptions.EntitlementApprovalNotFoundException;
import com.vmware.horizon.common.api.components.exceptions.ImageNotFoundException;
import com.vmware.horizon.common.api.components.exceptions.UserEntitlementNotFoundException;
import com.vmware.horizon.common.api.components.group.GroupEntitlementDesc;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;
import com.vmware.horizon.common.utils.collections.Pair;
import com.vmware.horizon.entitlement.persist.entity.AppEntitlement;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Interface for a service that manages entitlements.
 */
@SuppressWarnings({"UnusedDeclaration"})
public interface EntitlementService {


    // Policies

    /**
     * Gets the approval policy for the specified resource.
     */
    @Nonnull
    ApprovalPolicy getAppEntitlementApprovalPolicy(int orgId, UUID resourceId) throws MyOneLoginException;

    /**
     * Persists the specified approval policy for the resource.
     */
    void setAppEntitlementApprovalPolicy(int orgId, UUID resourceId, @Nonnull ApprovalPolicy approvalPolicy) throws MyOneLoginException;

    /**
     * Gets the activation policy for the specified resource.
     */
    @Nonnull
    DeviceActivationPolicy getDeviceActivationPolicy(int orgId, UUID resourceId) throws MyOneLoginException;

    /**
     * Persists the specified device activation policy for the resource.
     */
    void setDeviceActivationPolicy(int orgId, UUID resourceId, @Nonnull DeviceActivationPolicy activationPolicy) throws MyOneLoginException;

    // Entitlements

    /**
     * Save the specified entitlement rule definition for the specified resource.
     *
     * @param resourceRef                  The resource being entitled.
     * @param entitlementDefinition            The entitlement rules to configure.
     * @throws MyOneLoginException if anything goes wrong.
     */
    void saveResourceEntitlement(OrgResourceRef resourceRef, EntitlementDefinition entitlementDefinition) throws MyOneLoginException;

    /**
     * Load the entitlement rules for the specified resource.
     *
     * @param resourceRef The resource.
     * @return The entitlements for the specified resource.
     * @throws MyOneLoginException if anything goes wrong.
     */
    @Nonnull
    EntitlementDefinition loadResourceEntitlement(OrgResourceRef resourceRef) throws MyOneLoginException;

    /**
     * Loads the app entitlement by the specified resource id.
     *
     * @param orgResourceRef The org resource id.
     * @return The matching entitlement, or null if none found.
     */
    @Nullable
    AppEntitlement loadByResource(@Nonnull OrgResourceRef orgResourceRef) throws MyOneLoginException;

    /**
     * Load group entitlement descriptions.
     *
     * @param orgId The org id.
     * @param groupIds The ids of groups to load the descriptions of.
     * @return A collection of descriptions of the groups.
     * @throws MyOneLoginException if anything goes wrong.
     */
    Collection<GroupEntitlementDesc> loadGroupEntitlementDescriptions(int orgId, Collection<Integer> groupIds) throws MyOneLoginException;

    /**
     * Get the list of users who are entitled to access a resource.
     * This query will work for apps (iOS, Google Play, Win RT) as well as desktops.
     *
     * @param resourceRef                      The resource to check for entitlements
     * @param minimalEntitlementExplanation Limit the returned entitlements to just the user id's and type, which is much more efficient (default:false)
     * @return The entitlements (or entitlement reasons) that apply to the resource
     * @throws MyOneLoginException if anything goes wrong.
     */
    @Nonnull
    Map<Integer, Entitlement> findEntitledUsers(OrgResourceRef resourceRef, boolean minimalEntitlementExplanation) throws MyOneLoginException;

    /**
     * Counts how many users have any entitlement in the given organisation.
     * <p>
     * The results for this query are calculated from a cache, and thus may
     * not be 100% perfectly accurate.
     *
     * @param orgId The org id
     */
    long countEntitledUsersFromCache(int orgId) throws MyOneLoginException;

    /**
     * Counts how many users have any entitlement in the given organisation.
     * <p>
     * The results for this query are calculated from a cache, and thus may
     * not be 100% perfectly accurate.
     *
     * @param orgId The orgid
     * @param entitlementTypes Which types to look for (iOS, Google, Windows). If empty, all device types will be counted.
     */
    long countEntitledUsersFromCache(int orgId, @Nonnull EnumSet<ApplicationType> entitlementTypes) throws MyOneLoginException;

    /**
     * Get users who are entitled to the specified app. This is similar to {@link EntitlementService#findEntitledUsers(OrgResourceRef, boolean)}
     * but the entitlement will be a calculated from rules.
     * <p>
     * This is used to audit entitlement rules.
     *
     * @param orgId The organization
     * @param appEntitlement The set of rules to check.
     *
     * @return A complete list of list of entitlements generated by the group. Any
     * nominated users will be present, and will override group entitlements.
     * @throws MyOneLoginException For any error.
     */
    @Nonnull
    Map<Integer, Entitlement> calculateEntitledUsers(int orgId, @Nonnull AppEntitlement appEntitlement) throws MyOneLoginException;

    // Resources for user

    /**
     * Get the list of apps that are entitled to a user.
     * <p>
     * This is live, and can be expensive for longer user lists.
     *
     * @param orgId                     The org id
     * @param userId                    The user id to pull the list of applications for entitlements for
     * @param appCriteria               The list of criteria to filter the apps on
     * @return The entitlements (or entitlement reasons) that apply to the user
     * @throws UserEntitlementNotFoundException if anything goes wrong.
     */
    @Nonnull
    Map<OrgResourceRef, Pair<ResourceTO, Entitlement>> findEntitledAppsForUserLive(
            int orgId, int userId, @Nonnull CatalogItemSearchCriteria appCriteria
    ) throws UserEntitlementNotFoundException;

    /**
     * Get the list of apps that are entitled to a user.
     *
     * @param orgId                     The org id
     * @param userId                    The user id to pull the list of applications for entitlements for
     * @param minimalEntitlementExplanation Limit the returned entitlements to just the user id's and type, which is much more efficient (default:false)
     * @return The entitlements (or entitlement reasons) that apply to the user
     * @throws MyOneLoginException if anything goes wrong.
     */
    @Nonnull
    Map<OrgResourceRef, Pair<ResourceTO, Entitlement>> findEntitledAppsForUser(int orgId, int userId, boolean minimalEntitlementExplanation) throws MyOneLoginException;

    /**
     * Get the list of apps that are entitled to a user.
     * @param orgId    The organization id
     * @param userId The userId
     * @param onlyIncludeResourceTypes Limit to just the specified resources/applications  (default:null)
     * @return A list of the applications
     * @throws MyOneLoginException if it all goes wrong.
     */
    @Nonnull
    List<ResourceTO> findEntitledAppsForUserByType(int orgId, int userId, List<ResourceType> onlyIncludeResourceTypes) throws MyOneLoginException;

    /**
     * Get the list of apps that are entitled to a user.
     *
     * @param orgId                     The org id
     * @param userId                    The user id to pull the list of applications for entitlements for
     * @param minimalEntitlementExplanation Limit the returned entitlements to just the user id's and type, which is much more efficient (default:false)
     * @return The entitlements (or entitlement reasons) that apply to the user
     * @throws MyOneLoginException if anything goes wrong.
     */
    @Nonnull
    Map<OrgResourceRef, Pair<ResourceTO, Entitlement>> findEntitledAppsWithNoIconBytesForUser(int orgId, int userId, boolean minimalEntitlementExplanation) throws MyOneLoginException;

    /**
     * Get the list of entitlements for a list of users
     *
     * @param userIds            The list of user Ids to pull the entitled applications for
     * @return A list of user ids and their entitled resource ids
     * @throws MyOneLoginException if anything goes wrong.
     */
    @Nonnull
    Map<Integer, List<UUID>> findEntitlementsForUsers(@Nonnull List<Integer> userIds) throws MyOneLoginException;


    /**
     * Get the list of resources <b>including desktops</b> that are entitled to a user
     *
     * @param orgId                         The org id
     * @param userId                        The stored user id to get the list of apps for
     * @param minimalEntitlementExplanation Limit the returned entitlements to just the user id's and type, which is much more efficient
     * @param context                       The entitlement execution context to pass to the rule engine
     * @return The entitlements (or entitlement reasons) that apply to the user
     * @throws MyOneLoginException if anything goes wrong.
     */
    @Nonnull
    Map<OrgResourceRef, Pair<ResourceTO, Entitlement>> findEntitledResourcesForUserLive(int orgId, int userId,
                                                                                        boolean minimalEntitlementExplanation, @Nonnull EntitlementExecutionContext context) throws MyOneLoginException;
    // Group

    /**
     * Get the list of generated entitlements for the specified group. This will return
     * us-desktop and web apps. For the iOS/Windows/Andriod apps, see the other method.
     * <p/>
     * This will not display any app that has no entitlements set at all, as it will
     * result in an <em>enable all</em> tracing out.
     *
     * @param orgId        The org id
     * @param groupId      The group with the entitlements to return
     * @return All of the entitlements that have been generated for the group
     * @throws MyOneLoginException if anything goes wrong.
     */
    @Nonnull
    Map<OrgResourceRef, Pair<ResourceTO, GroupEntitlement>> findEntitledAppsForGroup(int orgId, int groupId) throws MyOneLoginException;

    /**
     * Get the list of generated entitlements for the specified group.
     * <p/>
     * This will not display any app that has no entitlements set at all, as it will
     * result in an <em>enable all</em> tracing out.
     *
     * @param orgId        The org id
     * @param groupId      The group with the entitlements to return
     * @param optionalAppCriteria The list of criteria to filter the apps on (optional)
     * @param <T> The required entitlement
     * @return All of the entitlements that have been generated for the group, or an empty
     * list if nothing matched the specified criteria, or there are no entitlements at all.
     * @throws MyOneLoginException if anything goes wrong.
     */
    @Nonnull
    <T extends Entitlement> Map<OrgResourceRef, Pair<ResourceTO, T>> findEntitledAppsForGroup(
            int orgId, int groupId, @Nullable CatalogItemSearchCriteria optionalAppCriteria) throws MyOneLoginException;

    // Unentitled

    /**
     * List the apps that are not entitled to the user.
     *
     * @param orgId                     The orgId
     * @param userId                    The user id to get the entitlements for
     * @return The list of apps that are not already entitled for the user or an empty list, never null.
     * @throws AppEntitlementNotFoundException if anything goes wrong.
     */
    @Nonnull
    List<ResourceTO> findUnentitledAppsForUser(int orgId, int userId, @Nonnull CatalogItemSearchCriteria appCriteria) throws AppEntitlementNotFoundException;

    /**
     * List the apps that are not entitled to the group.
     *
     * @param orgId                     The orgId
     * @param groupId                   The group id to get the entitlements for
     * @return The list of apps that are not already entitled for the group, or an empty list, never null
     * @throws AppEntitlementNotFoundException if anything goes wrong.
     */
    @Nonnull
    List<ResourceTO> findUnentitledAppsForGroup(int orgId, int groupId, @Nonnull CatalogItemSearchCriteria appCriteria) throws AppEntitlementNotFoundException;

    // Find Entitlement

    /**
     * Finds a specific user entitlement, and returns what was the matching entitlement definition responsible
     * for bringing that entitlement into existence.
     * <p>
     * A convenience method as exactly the same functionality is available as a by-product of a
     * {@link #findEntitledUsers(OrgResourceRef, boolean)}.
     *
     * @param orgId           The org id
     * @param resourceId      The resourceId to check
     * @param userId          The user id to find
     * @param skipExplanation True if the longer explanation should be skipped.
     * @return The entitlement, or null if no specific entitlement was found.
     * @throws MyOneLoginException if anything goes wrong.
     */
    @Nullable
    Entitlement findUserEntitlement(int orgId, UUID resourceId, int userId, boolean skipExplanation) throws MyOneLoginException;

    /**
     * Returns an object that captures why a user has access to a particular resource.
     *
     * @param resourceId The resource to check
     * @param userId     The user to check
     * @return An explanation of the entitlement
     * @throws MyOneLoginException if it does wrong.
     */
    @Nonnull
    EntitlementExplanation explainUserEntitlement(int orgId, UUID resourceId, int userId) throws MyOneLoginException;

    /**
     * Creates an execution context for entitlements in the supplied organisation.
     * This context is too expensive to be calculated on a per-username basis.
     * It may be compiled once per organization and reused across multiple users.
     * <p>
     * This is similar to {@link #compileEntitlementContextForOrg(int)} in the way it works, except it will
     * precompile a filter based on application, so only those desktops that match are ever loaded.
     * <p>
     * OPTIMIZATION: This method should lazily compile more of the context.
     *
     * @param orgId The org for which the context is compiled.
     * @return The execution context.
     * @throws AppEntitlementNotFoundException If anything goes wrong.
     */
    @Nonnull
    EntitlementExecutionContext compileEntitlementContextForOrg(
            int orgId, @Nonnull CatalogItemSearchCriteria criteria, @Nullable PagingInfo pagingInfo
    ) throws AppEntitlementNotFoundException;

    /**
     * Creates an execution context for entitlements in the supplied organisation.
     * This context is too expensive to be calculated on a per-username basis.
     * It may be compiled once per organization and reused across multiple users.
     * <p>
     * OPTIMIZATION: This method should lazily compile more of the context.
     *
     * @param orgId The org for which the context is compiled.
     * @return The execution context.
     * @throws MyOneLoginException If anything goes wrong.
     */
    @Nonnull
    EntitlementExecutionContext compileEntitlementContextForOrg(int orgId) throws MyOneLoginException;


    /**
     * Delete the user's entitlements, everywhere, for this organisation.
     * This will completely disable the user, equivalent to negatively entitling them to every resource.
     * This method will not delete positive or negative concrete entitlements, just entitlement definitions.
     *
     * @param orgId  The org id
     * @param userId The user id to delete
     * @throws MyOneLoginException if anything goes wrong.
     */
    void deleteEntitlementsForUser(int orgId, int userId) throws MyOneLoginException;

    /**
     * Get the approval policy and device activation policy for the specified resource.
     *
     * @param orgId The org id
     * @param resourceId The resource uuid
     * @return An effectively immutable pair of policies
     * @throws MyOneLoginException if anything goes wrong.
     */
    @Nonnull
    Pair<ApprovalPolicy, DeviceActivationPolicy> getApprovalAndDeviceActivationPolicies(int orgId, @Nonnull UUID resourceId) throws MyOneLoginException;

    /**
     * Set the approval policy and device activation policy for the specified resource.
     *
     * @param orgId The org id
     * @param resourceId The resource uuid
     * @param approvalPolicy The resource approval policy
     * @param activationPolicy The resource activation policy
     * @throws EntitlementApprovalNotFoundException if anything goes wrong.
     */
    void setApprovalAndDeviceActivationPolicies(int orgId, @Nonnull UUID resourceId,
                                                @Nonnull ApprovalPolicy approvalPolicy, @Nonnull DeviceActivationPolicy activationPolicy) throws EntitlementApprovalNotFoundException;

    /**
     * Delete the entitlements for the specified users.
     * Only deletes the entitlement user links; it does not adjust entitlement facts or entitlement week bits.
     *
     * @param orgId    The org id
     * @param userIds The ids of the users to delete the entitlements for.
     * @throws InvalidIdException if anything goes wrong.
     * @throws ImageNotFoundException if anything goes wrong.
     */
    void deleteEntitlementsForUsers(int orgId, @Nonnull List<Integer> userIds) throws ImageNotFoundException, InvalidIdException;

    /**
     * Finds the UUID map for users being referenced directly or indirectly in any resource definition where a
     * resource is entitled to, or negatively entitled to, the user.
     *
     * @param orgId The org
     * @param userIds The user ids to scan for.
     * @return A map keyed by user id, with the resource uuid's responsible for the entitlement. Never null.
     */
    @Nonnull
    Map<Integer, List<UUID>> findResourceUuidsByUserIdReferencedInDefinition(int orgId, @Nonnull Set<Integer> userIds);

    /**
     * Checks if negative entitlement is disabled for the org.
     *
     * @param orgId The org id
     * @return True if negative entitlement is disabled.
     * @throws MyOneLoginException if anything goes wrong.
     */
    boolean isNegativeEntitlementDisabled(int orgId) throws MyOneLoginException;

}
