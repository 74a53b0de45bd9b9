/*
 * Reads and deletes per-user, per-resource authorization records (UserAuthData) scoped by org,
 * building HQL, or native SQL in one case, with named QueryParam values and running it through the
 * inherited ops helper. Methods that take a collection of user ids or resource UUIDs pass it
 * through splitInClauseParams and run one query per returned chunk, merging the rows or repeating
 * the delete for each. Some lookups skip rows whose activation state is deleted and others return
 * them, so callers must pick the method that matches the filter they need. The constructors only
 * set the session factory and drift time handed to the base class.
 */
package com.vmware.horizon.entitlement.persist.ds;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.components.OrgResourceRef;
import com.vmware.horizon.common.api.components.entitlements.ActivationState;
import com.vmware.horizon.datastore.impl.SynchableTimestampedDataServiceImpl;
import com.vmware.horizon.datastore.impl.helpers.DatabaseOperation;
import com.vmware.horizon.datastore.impl.helpers.QueryParam;
import com.vmware.horizon.datastore.impl.helpers.SelectEntityField;
import com.vmware.horizon.entitlement.persist.entity.UserAuthData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component("userAuthDataService")
public class UserAuthDataServiceImpl extends SynchableTimestampedDataServiceImpl<UserAuthData>
        implements UserAuthDataService {

    @Autowired
    DatabaseOperation datastoreOperation;

    /**
     * Default constructor
     */
    public UserAuthDataServiceImpl() {
        // No session factory and a drift time of 1000 ms, delegating to the two-argument
        // constructor.
        this(null, 1000L);
    }

    /**
     * Constructor with the given drift-time and no session factory
     * @param driftTime the amount of time in milliseconds to move the start and end times in
     * {@link #findUpdatedRecords(com.vmware.horizon.components.calculator.TimeWindow, SyncPagingInfo)}
     * to account for clock synchronization issues when using this in a distributed environment
     */
    public UserAuthDataServiceImpl(@Nonnull Long driftTime) {
        // Delegates with a null session factory, so only the drift time is configured here.
        this(null, driftTime);
    }

    /**
     * Constructor accepts session factory
     * @param sessionFactory session factory to create session
     * @param driftTime the amount of time in milliseconds to move the start and end times in
     * {@link #findUpdatedRecords(com.vmware.horizon.components.calculator.TimeWindow, SyncPagingInfo)}
     * to account for clock synchronization issues when using this in a distributed environment
     */
    @Autowired
    public UserAuthDataServiceImpl(SessionFactory sessionFactory, Long driftTime) {
        // The string "orgId" is the same entity property that the queries below filter on for org
        // scoping.
        super(UserAuthData.class, "orgId", sessionFactory, driftTime);
    }

    @Override
    @Nullable
    public UserAuthData loadByUserAndResource(int userId, final OrgResourceRef orgResourceRef) throws PersistenceRuntimeException {
        // Matches on user, resource UUID and org only; unlike getUserSubscription it does not
        // exclude rows in the deleted activation state.
        final String hql =
                "FROM UserAuthData " +
                "   WHERE idUser=:userId AND " +
                "         resourceUuid=:resourceUuid AND " +
                "         orgId=:orgId";
        final QueryParam[] params = {
                new QueryParam("userId", userId),
                new QueryParam("resourceUuid", orgResourceRef.getResourceUUID(), false),
                new QueryParam("orgId", orgResourceRef.getOrgId())
        };

        return ops.loadByStar(hql, params, null, null);
    }

    @Override
    @Transactional(readOnly = true)
    public Map<Integer, UserAuthData> findByResourceAndUsers(@Nonnull final UUID resourceUuid, final Collection<Integer> userIds)
            throws PersistenceRuntimeException {
        // An empty user collection returns an immutable empty map without querying, so callers
        // must not add to the result.
        if (userIds.isEmpty()) {
            return Collections.emptyMap();
        }

        // This query filters on resource and users only, with no org condition.
        final String query = " FROM UserAuthData WHERE idUser IN (:userIds) and resourceUuid = :resourceUuid ";
        Map<Integer, UserAuthData> result = new HashMap<>();
        // Each chunk of user ids becomes its own query, and the map accumulates rows from all
        // chunks.
        for (final List<Integer> currentUserIds : splitInClauseParams(userIds)) {
            final List<UserAuthData> currentResult = ops.loadObjectListByStar(query,
                    new QueryParam[]{
                            new QueryParam("userIds", currentUserIds, true, "idUser"),
                            new QueryParam("resourceUuid", resourceUuid, false)},
                    null,
                    null);

            // Maps.uniqueIndex keys each row by its user id and throws IllegalArgumentException if
            // one chunk returns two rows for the same user; putAll then merges the chunk into the
            // result.
            result.putAll(Maps.uniqueIndex(currentResult, UserAuthData.TO_USER_ID));
        }

        return result;
    }

    @Override
    @Nonnull
    public List<UserAuthData> loadByUserAndResources(int orgId, int userId,
            @Nonnull final Collection<UUID> resourceUuids) throws PersistenceRuntimeException {
        final String hql =
                "FROM UserAuthData " +
                "WHERE orgId=:orgId AND " +
                "idUser=:userId AND " +
                "resourceUuid IN (:resourceUuids) ";

        // The capacity is only an estimate: a UUID may match no row or several rows.
        final List<UserAuthData> results = new ArrayList<>(resourceUuids.size());

        for (final List<UUID> pagedUuids : splitInClauseParams(resourceUuids)) {
            final QueryParam[] params = {
                    new QueryParam("resourceUuids", pagedUuids, true, "resourceUuid"),
                    new QueryParam("orgId", orgId),
                    new QueryParam("userId", userId)
            };

            results.addAll(ops.loadListByStar(hql, params));
        }

        return results;
    }

    @Override
    @Nonnull
    public List<UserAuthData> loadByResourceAndUsers(final int orgId, final UUID resourceUuid,
            @Nonnull Collection<Integer> userIds) throws PersistenceRuntimeException {
        final String hql =
                "FROM UserAuthData " +
                "WHERE orgId=:orgId AND " +
                "resourceUuid=:resourceUuid AND " +
                "idUser IN (:userIds) ";

        // Sized from the user count as a starting capacity; the final list holds however many rows
        // the chunked queries return.
        final List<UserAuthData> results = new ArrayList<>(userIds.size());

        for (final List<Integer> pagedUuids : splitInClauseParams(userIds)) {
            final QueryParam[] params = {
                    new QueryParam("userIds", pagedUuids, true, "idUser"),
                    new QueryParam("orgId", orgId),
                    new QueryParam("resourceUuid", resourceUuid, false)
            };

            results.addAll(ops.loadListByStar(hql, params));
        }

        return results;
    }

    @Override
    @Deprecated
    @Nullable
    public UserAuthData getUserSubscription(int userId, OrgResourceRef orgResourceRef) throws PersistenceRuntimeException {
        // Unpacks the org id and resource UUID from the reference and delegates, so it gets the
        // same deleted-state filter and ordering.
        return getUserSubscription(orgResourceRef.getOrgId(), userId, orgResourceRef.getResourceUUID());
    }

    @Override
    public UserAuthData getUserSubscription(int orgId, int userId, UUID resourceUuid)
            throws PersistenceRuntimeException {
        // Rows in the deleted activation state are excluded, compared by their integer value;
        // ordering by id gives a fixed row order when several records match.
        final String hql =
                "FROM UserAuthData " +
                "   WHERE idUser=:userId AND " +
                "         resourceUuid=:resourceUuid AND " +
                "         orgId=:orgId AND " +
                "         activationState != :activationState ORDER BY id";
        final QueryParam[] params = {
                new QueryParam("userId", userId),
                new QueryParam("resourceUuid", resourceUuid, false),
                new QueryParam("orgId", orgId),
                new QueryParam("activationState", ActivationState.deleted.getIntValue())
        };

        return ops.loadByStar(hql, params, null, null);
    }

    @Override
    public List<UserAuthData> findSubscriptions(int orgId, int userId, @Nonnull UUID resourceUuid)
        throws PersistenceRuntimeException {
        // No activation-state filter, so deleted subscriptions are returned too, in id order.
        final String QUERY = "FROM UserAuthData WHERE orgId=:orgId AND idUser=:userId AND resourceUuid=:resourceUuid ORDER BY id";

        QueryParam[] params = new QueryParam[3];
        params[0] = new QueryParam("orgId", orgId);
        params[1] = new QueryParam("userId", userId);
        params[2] = new QueryParam("resourceUuid", Arrays.asList(resourceUuid));

        // PagingInfo.NO_PAGING asks for every matching row rather than a page.
        return ops.loadObjectListByStar(QUERY, params, null, PagingInfo.NO_PAGING);
    }

    @Override
    public int deleteByUserId(@Nonnull Integer userId) throws PersistenceRuntimeException {
        // A null id fails here with a NullPointerException carrying this message before any
        // statement runs.
        Preconditions.checkNotNull(userId, "Method called without valid user Id");
        // The id binds to :param1; the delete spans every org because the statement has no org
        // condition, and the returned count is the number of rows removed.
        return batchQuery("DELETE UserAuthData WHERE idUser = :param1", userId);
    }

    @Override
    @Nullable
    protected Integer getOrgId(@Nonnull final UserAuthData userAuthData) {
        // Supplies the org id straight from the entity for the base class's org-based handling.
        return userAuthData.getOrgId();
    }

    @Override
    public void deleteByResource(final OrgResourceRef orgResourceRef) throws PersistenceRuntimeException {
        // The NOT EXISTS guard makes this all-or-nothing: if any AppEntitlement row still exists
        // for the same resource and org, no UserAuthData rows are deleted.
        final String query = "DELETE FROM UserAuthData " +
                "WHERE resourceUuid=:resourceUuid AND " +
                "orgId=:orgId  AND " +
                "NOT EXISTS (FROM AppEntitlement " +
                "WHERE resourceUuid=:resourceUuid AND " +
                "orgId=:orgId) ";
        final QueryParam[] params = {
                new QueryParam("resourceUuid", orgResourceRef.getResourceUUID().toString()),
                new QueryParam("orgId", orgResourceRef.getOrgId())
        };
        ops.runUpdate(query, params);
    }

    @Override
    public void deleteByUserAndResources(final int userId, final Collection<UUID> resourceUuids) {
        // One DELETE per chunk of resource UUIDs; the statement matches user and resource only,
        // across all orgs.
        for (final List<UUID> currentResourceUUIDs : splitInClauseParams(resourceUuids)) {
            final String query =
                    "DELETE FROM UserAuthData WHERE idUser = :userId AND resourceUuid IN (:resourceUuids) ";

            ops.runUpdate(query,
                    new QueryParam[]{
                            new QueryParam("userId", userId),
                            new QueryParam("resourceUuids", currentResourceUUIDs, true, "resourceUuid")});
        }
    }

    @Override
    public void deleteByResourceAndUsers(final UUID resourceUuid, final Collection<Integer> userIds) {
        // One DELETE per chunk of user ids, with no org condition, so matching rows in every org
        // are removed.
        for (final List<Integer> currentUserIds : splitInClauseParams(userIds)) {
            final String query =
                    "DELETE FROM UserAuthData WHERE idUser IN (:userIds) AND resourceUuid=:resourceUuid ";

            ops.runUpdate(query,
                    new QueryParam[]{
                            new QueryParam("userIds", currentUserIds, true, "idUser"),
                            new QueryParam("resourceUuid", resourceUuid, false)});
        }
    }

    @Override
    public List<UserAuthData> findSubscriptionData(int orgId, @Nonnull UUID resourceUuid) throws PersistenceRuntimeException {
        // orgId is a primitive, so its check runs on an autoboxed value; the resourceUuid check is
        // the one that rejects null.
        Preconditions.checkNotNull(orgId, "Method called without valid Organization Id");
        Preconditions.checkNotNull(resourceUuid, "Method called without valid Resource UUid");

        // The {UAD.*} placeholder is Hibernate's native-SQL alias syntax, expanded to the
        // UserAuthData columns described by the SelectEntityField below.
        final String sqlSelect = "SELECT {UAD.*} ";
        // The inner join keeps only records whose Resource row has this UUID and org and is not
        // flagged deleted (isDeleted null or false); records with a missing or deleted resource
        // drop out.
        final String sqlFrom = "FROM `UserAuthData` UAD INNER JOIN `Resource` RES ON (UAD" +
            ".`resourceUuid` = RES.`resourceUuid` AND RES.`resourceUuid` = :resourceUuid AND RES" +
            ".`orgId` = :orgId AND (RES.`isDeleted` is null OR RES.`isDeleted` =:isResourceDeleted))";
        // Records in the deleted activation state are filtered out, and org is checked on the
        // record as well as on the resource.
        final String sqlWhere = "WHERE UAD.`activationState`!=:deletedActivationState AND UAD" +
            ".`orgId`=:orgId ";
        final String sqlOrder = "ORDER BY UAD.`id`";
        final String sql = sqlSelect + sqlFrom + sqlWhere + sqlOrder;

        final QueryParam[] params = {
                new QueryParam("resourceUuid", resourceUuid, false),
                new QueryParam("orgId", orgId),
                new QueryParam("isResourceDeleted", false),
                new QueryParam("deletedActivationState", ActivationState.deleted)
        };
        // Maps the UAD.* columns onto the UserAuthData entity under the alias UAD so runSqlList
        // returns entities.
        final List<SelectEntityField> scalars = Lists.newArrayList(new SelectEntityField("UAD" +
            ".*", "UAD", UserAuthData.class.getName()));
        return ops.runSqlList(sql, params, null, scalars, null, null);
    }

    @Override
    public List<UserAuthData> findSubscriptionData(int orgId, Integer userId,
        @Nonnull Collection<UUID> resourceUuids) throws PersistenceRuntimeException {
        Preconditions.checkNotNull(orgId, "Method called without valid Organization Id");
        Preconditions.checkNotNull(userId, "Method called without valid User Id");
        Preconditions.checkNotNull(resourceUuids, "Method called with NULL Resource UUid's " +
            "list");
        // An empty UUID collection is rejected with IllegalArgumentException, whereas
        // loadByUserAndResources accepts it.
        Preconditions.checkArgument(!resourceUuids.isEmpty(), "Method called with Empty " +
            "Resource UUid's list");

        final String hql =
            "FROM UserAuthData " +
                "WHERE resourceUuid IN (:resourceUuids) AND " +
                "activationState != :deletedActivationState AND " +
                "orgId=:orgId AND " +
                "idUser=:userId ";

        final List<UserAuthData> results = new ArrayList<>(resourceUuids.size());

        // As in the other bulk lookups, each chunk of UUIDs is queried separately and the rows are
        // appended in chunk order.
        for (final List<UUID> pagedUuids : splitInClauseParams(resourceUuids)) {
            final QueryParam[] params = {
                new QueryParam("resourceUuids", pagedUuids, true, "resourceUuid"),
                new QueryParam("orgId", orgId),
                new QueryParam("userId", userId),
                new QueryParam("deletedActivationState", ActivationState.deleted)
            };

            results.addAll(ops.loadListByStar(hql, params));
        }

        return results;
    }

    @Override
    public boolean isDeletedObjectTrackingEnabled() {
        // Reports deleted-object tracking as disabled for UserAuthData.
        return false;
    }
}
