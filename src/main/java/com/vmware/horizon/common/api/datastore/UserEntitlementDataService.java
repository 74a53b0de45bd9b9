package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.ExternalUserEntitlement;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.ResourceDb;
import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.components.OrgResourceRef;
import com.vmware.horizon.common.api.components.entitlements.ActivationState;
import com.vmware.horizon.common.api.components.entitlements.AppDescription;
import com.vmware.horizon.common.api.components.entitlements.Entitlement;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;
import com.vmware.horizon.entitlement.persist.entity.UserEntitlement;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Interface for persisting user entitlements to resources
 */
public interface UserEntitlementDataService extends SynchableRecordDataService<UserEntitlement> {

    /**
     * Find all users entitled to a resource.
     *
     * @return a list of {@link UserEntitlement} pointing to resource specified by appResourceRef
     */
    @Nonnull List<UserEntitlement> findEntitledUsers(OrgResourceRef appResourceRef) throws PersistenceRuntimeException;

    /**
     * Count all users entitled to a resource.
     *
     * @return number of {@link UserEntitlement} pointing to resource specified by resourceId
     */
    long countEntitledUsers(int orgId, @Nonnull UUID resourceId) throws PersistenceRuntimeException;

    /**
     * Count all users entitled to any resource in an Org
     *
     * @return number of {@link UserEntitlement} to any resources
     */
    long countEntitledUsers(int orgId) throws PersistenceRuntimeException;

    /**
     * Count all users entitled to resources belong to Org and has resource types in the list
     *
     * @return number of {@link UserEntitlement} belong to the resources
     */
    long countEntitledUsers(int orgId, @Nonnull List<ResourceType> resourceTypes) throws PersistenceRuntimeException;

    /**
     * Returns every user entitlement in the org and never null. It has no user filter and no
     * paging, so the list grows with the number of entitlements in the org. Use the overload
     * taking user UUIDs to narrow by user.
     */
    @Nonnull List<UserEntitlement> findUserEntitlements(int orgId) throws PersistenceRuntimeException;

    /**
     * Given the user ID and organization ID, returns the matching user entitlement.
     *
     * @param organizationId organization ID
     * @param userId         user ID
     * @return UserEntitlement database entity, or null if none exists
     */
    @Nullable UserEntitlement findUserEntitlement(int organizationId, UUID userId) throws PersistenceRuntimeException;

    /**
     * Given the user ID, config adapter ID and organization ID, returns the matching user entitlement.
     *
     * @param organizationId  organization ID
     * @param configAdapterId config adapter ID
     * @param userId          user ID
     * @return UserEntitlement database entity, or null if none exists
     */
    @Nullable UserEntitlement findUserEntitlement(int organizationId, int configAdapterId, UUID userId) throws PersistenceRuntimeException;

    /**
     * Given the user ID, returns the app resources to which he is entitled.
     *
     * @param userId user database identifier
     * @return map of resources to which the user is entitled to the corresponding entitlements
     */
    @Nonnull Map<ResourceDb, UserEntitlement> findEntitledAppsForUser(int userId) throws PersistenceRuntimeException;

    /**
     * Given the user ID, returns the list of app resources to which he is entitled with one of the given resource types
     *
     * @param userId        user database identifier
     * @param resourceTypes list of resource types
     * @return list of resources to which the user is entitled
     */
    @Nonnull List<ResourceDb> findEntitledAppsForUserByType(int userId, @Nonnull List<ResourceType> resourceTypes) throws
            PersistenceRuntimeException;

    /**
     * Given a list of user IDs, returns a Map of lists of ResourceDb identifiers.
     */
    @Nonnull Map<Integer, List<UUID>> findEntitlementsForUsers(@Nonnull List<Integer> userIdsList) throws PersistenceRuntimeException;

    /**
     * Given a list of user IDs, returns a list of ExternalUserEntitlements in the order of the user IDs
     */
    List<ExternalUserEntitlement> findEntitlementsForUsersByType(@Nonnull List<Integer> userIdsList, @Nullable List<ResourceType> resourceTypes,
                                                                 @Nullable PagingInfo paging);

    /**
     * Given a list of user IDs, returns a count of the ExternalUserEntitlements for the users
     */
    long countEntitlementsForUsersByType(@Nonnull List<Integer> userIdsList, @Nullable List<ResourceType> resourceTypes);

    /**
     * Finds the entitlement of the user for the specified config adapter in the org.
     *
     * @param organizationId  organization id
     * @param userId          user id
     * @param configAdapterId config adapter id
     * @return the entitlement, or null if none exists
     */
    @Nullable Entitlement findEntitlementForAsIdAndUserId(int organizationId, @Nonnull UUID userId, int configAdapterId) throws PersistenceRuntimeException;

    /**
     * Given the user ID, returns the list of AppDescription classes with the information about the applications to which the user is entitled.
     *
     * @param userId             user database identifier
     * @param activationStateset list of activation states to search for
     * @param skipHidden         don't return the hidden resources
     * @return list of application descriptions of applications that matched the search criteria
     */
    List<AppDescription> lookupUserResources(int userId, @Nullable List<ActivationState> activationStateset, boolean skipHidden) throws
            PersistenceRuntimeException;

    /**
     * Delete all the user entitlements for the resource
     */
    void deleteByResource(int organizationId, @Nonnull UUID resourceId) throws InvalidIdException;

    /**
     * Find user entitlements for specific user ids
     */
    List<UserEntitlement> findUserEntitlements(int organizationId, Collection<UUID> userIds) throws PersistenceRuntimeException;

    /**
     * Delete UserEntitlement for org.
     *
     * @param orgId org ID
     * @return number of UserEntitlements deleted
     */
    int deleteUserEntitlementsForOrg(int orgId);

    /**
     * Finds user entitlements for the specified resource UUID and users.
     *
     * @param resourceId resource UUID
     * @param userIds    user IDs
     * @return map of user IDs to user entitlements
     */
    Map<Integer, UserEntitlement> findByResourceAndUsers(UUID resourceId, Collection<Integer> userIds) throws PersistenceRuntimeException;

    /**
     * Deletes all the user entitlements for the resource for the specified users.
     */
    void deleteByResourceAndUsers(int organizationId, UUID resourceId, Collection<Integer> userIds);

    /**
     * Deletes all the user entitlements for the user for the specified resources.
     */
    void deleteByUserAndResources(int organizationId, int userId, Collection<UUID> resourceIds);
}
