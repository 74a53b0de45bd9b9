package com.vmware.horizon.entitlement.persist.ds;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.vmware.horizon.common.api.components.OrgResourceRef;
import com.vmware.horizon.common.api.datastore.DataStoreChanges;
import com.vmware.horizon.common.api.datastore.SyncPagingInfo;
import com.vmware.horizon.common.api.datastore.SynchableRecordDataService;
import com.vmware.horizon.components.calculator.TimeWindow;
import com.vmware.horizon.entitlement.persist.entity.UserAuthData;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Data access for UserAuthData records, keyed by user ID, resource UUID and org ID. These rows
 * back both the authorization lookups and the subscription lookups below. Through
 * SynchableRecordDataService they also take part in time-window synchronisation via
 * findUpdatedRecords. Bulk variants accept collections of user IDs or resource UUIDs. Database
 * failures surface as the unchecked PersistenceRuntimeException.
 */
public interface UserAuthDataService extends SynchableRecordDataService<UserAuthData> {

    /**
     * Loads User authorization data
     * @param userId the id of the user to load
     * @param orgResourceRef The org resource reference
     * @return Authorization data, if any, or null otherwise
     * @throws PersistenceRuntimeException any DB error
     */
    @Nullable
    UserAuthData loadByUserAndResource(int userId, final OrgResourceRef orgResourceRef) throws PersistenceRuntimeException;

    /**
     * Loads User authorization data for the given user and the set of resources
     * @param orgId the ID of the org
     * @param userId the id of the user to load
     * @param resourceUuids List of resource UUIDs
     * @return User authorization data
     * @throws PersistenceRuntimeException any DB error
     */
    @Nonnull
    List<UserAuthData> loadByUserAndResources(int orgId, int userId, @Nonnull Collection<UUID> resourceUuids) throws PersistenceRuntimeException;

    /**
     * Loads User authorization data for the given resource and the set of users
     * @param orgId the ID of the org
     * @param userIds the IDs of the users to load
     * @param resourceUuid resource UUID
     * @return User authorization data
     * @throws PersistenceRuntimeException any DB error
     */
    @Nonnull
    List<UserAuthData> loadByResourceAndUsers(int orgId, UUID resourceUuid, @Nonnull Collection<Integer> userIds) throws PersistenceRuntimeException;

    /**
     * Returns subscription for a given user and a resource
     * @param userId id user to load subscription for
     * @param orgResourceRef The org resource reference
     * @return Subscription data
     * @throws PersistenceRuntimeException Persistence error
     */
    @Nullable
    UserAuthData getUserSubscription(int userId, OrgResourceRef orgResourceRef) throws PersistenceRuntimeException;

    /**
     * Returns subscription for a given user and a resource
     * @param orgId org ID
     * @param userId id user to load subscription for
     * @param resourceUuid resource UUID
     * @return Subscription data
     * @throws PersistenceRuntimeException Persistence error
     */
    @Nullable
    UserAuthData getUserSubscription(int orgId, int userId, UUID resourceUuid) throws PersistenceRuntimeException;

    /**
     * Removes the authorization data of a given resource
     * @param orgResourceRef The org resource reference
     * @throws PersistenceRuntimeException Any DB error
     */
    void deleteByResource(OrgResourceRef orgResourceRef) throws PersistenceRuntimeException;

    /**
     * Find all user auth records that have changed over a certain time period for a single org
     *
     * @param window constant time window calculator
     * @param pageInfo optional paging info
     * @return the Object detailing the changes that occurred for user auth records for the given time window and organization ID; will not be null
     * @throws PersistenceRuntimeException any DB error
     */
    @Nonnull
    DataStoreChanges<Integer> findUpdatedRecords(@Nonnull TimeWindow window, @Nullable SyncPagingInfo pageInfo) throws PersistenceRuntimeException;

    /**
     * Delete all user auth records which are linked with a specific organization user
     *
     * @param userId organization user Id
     * @return Number of records deleted.
     * @throws PersistenceRuntimeException any DB error
     */
    int deleteByUserId(@Nonnull Integer userId) throws PersistenceRuntimeException;

    /**
     * Returns every user's subscription rows for one resource in an org, ordered by record id.
     * Unlike findSubscriptions, rows whose activation state is deleted are left out. Nothing is
     * returned when the resource itself is marked deleted or has no resource row in that org. Both
     * arguments are required.
     */
    List<UserAuthData> findSubscriptionData(int orgId, UUID resourceUuid) throws PersistenceRuntimeException;

    /**
    * @param orgId Organization Identifier
    * @param userId User identifier
    * @param resourceUuids collection of resource uuids
    * @return List of User auth data for the given user and resource uuid
    * @throws PersistenceRuntimeException if there is a persistence error
    */
    List<UserAuthData> findSubscriptionData(int orgId, @Nonnull Integer userId,
        @Nonnull Collection<UUID> resourceUuids) throws PersistenceRuntimeException;

    /**
     * Returns the UserAuthData for a given user id for a given resource
     * @return list of all subscription(UserAuthData) for particular user for a given resource
     */
    List<UserAuthData> findSubscriptions(int orgId, int userId, @Nonnull UUID resourceUuid);

    /**
     * Returns the authorization data for the given resource and users
     * @param resourceUuid The resourceUuid
     * @param userIds The collection of the user IDs
     * @return Each UserId with its subscription(UserAuthData) for the given resource
     * @throws PersistenceRuntimeException Persistence error
     */
    Map<Integer, UserAuthData> findByResourceAndUsers(UUID resourceUuid, Collection<Integer> userIds) throws PersistenceRuntimeException;

    /**
     * Removes the authorization data of users with a list of resources
     * @param userId The id of the user
     * @param resourceUuids Collection of resource UUIDs
     * @throws PersistenceRuntimeException Any db error
     */
    void deleteByUserAndResources(int userId, Collection<UUID> resourceUuids);

    /**
     * Removes the authorization data of list of users with the resource
     * @param userIds The collection of user IDs
     * @param resourceUuid resource uuid
     * @throws PersistenceRuntimeException Any db error
     */
    void deleteByResourceAndUsers(UUID resourceUuid, Collection<Integer> userIds);
}
