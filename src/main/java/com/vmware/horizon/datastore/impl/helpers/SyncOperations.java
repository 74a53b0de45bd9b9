/*
 * Tracks sync changes for one timestamped Hibernate entity type. It reports which record ids
 * changed, and which deletions were logged in DeletedObjectInt, within a time window. A sync pass
 * usually calls currentWindow to get an upper bound held back by the drift time, then
 * findUpdatedRecordsForWindow with the same SyncPagingInfo across calls. Each page resumes after
 * the last id already retrieved. Deletions are written through DeletedMethod instances, which save
 * a DeletedObjectInt row inside the caller's transaction. Every query and saved row is tagged with
 * deletedObjectType, which the constructor resolves from the target class name.
 */
package com.vmware.horizon.datastore.impl.helpers;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.HibernateTransaction;
import com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecordBase;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.components.OrgResourceRef;
import com.vmware.horizon.common.api.components.synching.SyncableObjectTypes;
import com.vmware.horizon.common.api.datastore.DataStoreChanges;
import com.vmware.horizon.common.api.datastore.SyncPagingInfo;
import com.vmware.horizon.common.utils.collections.Pair;
import com.vmware.horizon.components.calculator.TimeWindow;
import com.vmware.horizon.datastore.impl.model.DeletedObjectInt;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Basic operations over a relational repository for nanotime logic for synching, including support for deletions.
 * Deleted records of the target hibernate entity are tracked in DeletedObjectInt.
 *
 * @param <RECORD> the hibernate record type
 * @param <ID> the id type of the record
 */
public class SyncOperations<RECORD extends TimeStampedRecordBase, ID>
{
    private final static Logger                          LOG                                            =
                                                                                                                Logger.getLogger(SyncOperations.class);

    /**
     * Passing this null as the org id turns off the org filter in the find queries, so rows from
     * every organization are returned.
     */
    private static final Integer                         ALL_ORGANIZATIONS                              = null;

    /**
     * Epoch zero, used by getLatestTimestamp when a table has no rows, so the maximum falls back
     * to the other table or to 0.
     */
    private static final Timestamp                       ZERO_TIMESTAMP                                 =
                                                                                                                new Timestamp(0);

    protected final Class                                targetClass;
    protected final SyncableObjectTypes                  deletedObjectType;
    protected final HibernateOperations                  ops;
    protected final long                                 driftTime;
    /**
     * Either a plain property of the target entity, such as "orgId", or "entity.property", which
     * makes findChangedRecordsForWindow filter through an inner join on that entity.
     */
    protected final String                               orgIdProperty;

    public SyncOperations(Class targetClass, @Nonnull String orgIdProperty, HibernateOperations ops, Long driftTime)
    {
        // A null, empty or whitespace-only property is rejected here with IllegalArgumentException
        // before any field is set.
        Preconditions.checkArgument(StringUtils.isNoneBlank(orgIdProperty),
                                    "Org id filter property can not be null.");

        this.orgIdProperty = orgIdProperty;
        this.targetClass = targetClass;
        this.ops = ops;
        // Scaled by one million, so a drift of 5 becomes 5,000,000 before currentWindow subtracts
        // it from HibernateHelper.nanoTimeFromMillis(). A null Long fails unboxing here with
        // NullPointerException.
        this.driftTime = driftTime * 1000000L;
        // Resolved once from the target class name and reused as the deletedType in every query
        // and saved DeletedObjectInt row.
        this.deletedObjectType = SyncableObjectTypes.lookupByClassName(targetClass.getName());
    }

    /**
     * Shared instance that records deletions with no associated id, org id or resource uuid.
     */
    public final HibernateMethod<RECORD> deleteMethod = new DeletedMethod(null);

    public final HibernateMethod<RECORD> createDeleteMethod(Integer associatedId)
    {
        // A null id is only logged, with a fresh Exception so the stack trace shows the caller;
        // the method still returns a DeletedMethod with a null associated id.
        if (associatedId == null) {
            LOG.error("Associated ID is null.  This is unexpected",
                      new Exception("Associated ID is null.  This is unexpected"));
        }

        return new DeletedMethod(associatedId);
    }

    public final HibernateMethod<RECORD> createDeleteMethod(int orgId, @Nonnull UUID resourceUuid)
    {
        Preconditions.checkNotNull(resourceUuid);

        return new DeletedMethod(orgId, resourceUuid);
    }

    /**
     * Records a DeletedObjectInt entry for the deleted record, optionally carrying the associated id or the org id and
     * resource uuid.
     */
    protected class DeletedMethod implements HibernateMethod<RECORD>
    {
        /**
         * Only one constructor sets each field, so a given instance carries either associatedId,
         * or orgId with resourceUuid; the others stay null.
         */
        Integer associatedId;

        Integer orgId;
        UUID    resourceUuid;

        public DeletedMethod(Integer associatedId)
        {
            this.associatedId = associatedId;
        }

        public DeletedMethod(@Nonnull Integer orgId, @Nonnull UUID resourceUuid)
        {
            this.orgId = orgId;
            this.resourceUuid = resourceUuid;
        }

        @Override
        public void apply(RECORD record, boolean verifyTimestamps, HibernateTransaction txn)
        {
            // The verifyTimestamps flag is not consulted. The row gets its deletion time from
            // HibernateHelper.createUniqueTimestamp1(), and the user id column and the column
            // before it are left null.
            DeletedObjectInt deletedObj =
                    new DeletedObjectInt(SyncOperations.this.deletedObjectType, record.getId(),
                                         HibernateHelper.createUniqueTimestamp1(), associatedId, orgId, null, null,
                                         resourceUuid);

            // Saved through the caller's session, so the deletion log entry commits or rolls back
            // together with the caller's transaction.
            txn.getSession().save(deletedObj);
        }

    }

    public long getLatestTimestamp() throws PersistenceRuntimeException
    {
        String changedObjectQuery =
                "SELECT O.timestamp FROM " + targetClass.getName() + " O ORDER BY O.timestamp DESC";
        String deletedObjectQuery =
                "SELECT DO.deletedTime FROM DeletedObjectInt DO WHERE DO.deletedType = :type ORDER BY DO.deletedTime DESC";

        // Offset 0 and size 1, combined with the descending order, makes each query return only
        // the newest timestamp.
        PagingInfo pi = new PagingInfo(0, 1);

        List<Timestamp> changedObjects = ops.loadListByStar(changedObjectQuery, QueryParam.NONE, null, pi);
        List<Timestamp> deletedObjects =
                ops.loadListByStar(deletedObjectQuery, new QueryParam[] { new QueryParam("type", deletedObjectType) },
                                   null, pi);

        Timestamp changedTs = changedObjects.size() > 0 ? changedObjects.get(0) : ZERO_TIMESTAMP;
        Timestamp deletedTs = deletedObjects.size() > 0 ? deletedObjects.get(0) : ZERO_TIMESTAMP;

        // Compares both in nanos and returns the later one. For example, a latest change at 100
        // and a latest deletion at 150 give 150; if both tables are empty the result is 0.
        return Math.max(HibernateHelper.timestampToNanos(changedTs), HibernateHelper.timestampToNanos(deletedTs));
    }

    /**
     * Window from the given time up to the current time minus the drift time.
     * 
     * @param since start of the window
     * @return the time window
     */
    public TimeWindow currentWindow(@Nonnull long since)
    {
        // Holding the upper bound back by the drift time keeps very recent rows out of this
        // window. The next window, started from this bound, picks them up.
        long currTimestamp = HibernateHelper.nanoTimeFromMillis() - this.driftTime;

        return new TimeWindow(since, currTimestamp);
    }

    /**
     * Get changed and, optionally, deleted records for a window of time.
     * 
     * @param orgId org to filter by, or null for all organizations
     * @param timeWindow the time window
     * @param pageInfo optional paging state
     * @param includeDeleted whether deleted records are fetched
     * @return the changes
     * @throws PersistenceRuntimeException
     */
    private DataStoreChanges<ID> findUpdatedRecordsForWindowImpl(
            @Nullable Integer orgId,
            @Nonnull TimeWindow timeWindow,
            @Nullable SyncPagingInfo pageInfo,
            boolean includeDeleted) throws PersistenceRuntimeException
    {
        // Get changed rows
        List<ID> changedObjects = findChangedRecordsForWindow(orgId, timeWindow, pageInfo, null);

        // Get Deleted Rows
        Pair<List<DeletedObjectInt>, Long> deletedObjects =
                includeDeleted ? findDeletedRecordsForWindow(orgId, timeWindow, pageInfo, null) : new Pair<>(new ArrayList<DeletedObjectInt>(0),
                                                                                                             null);

        // Wrap up the changes
        DataStoreChanges<ID> changes =
                new DataStoreChanges<>(timeWindow, changedObjects, deletedObjects.getFirst(),
                                       deletedObjects.getSecond());

        return changes;
    }

    public DataStoreChanges<ID> findUpdatedRecordsForWindow(
            @Nonnull TimeWindow timeWindow,
            @Nullable SyncPagingInfo pageInfo,
            boolean includeDeleted) throws PersistenceRuntimeException
    {
        return findUpdatedRecordsForWindowImpl(ALL_ORGANIZATIONS, timeWindow, pageInfo, includeDeleted);
    }

    public DataStoreChanges<ID> findUpdatedRecordsForWindow(
            int orgId,
            @Nonnull TimeWindow timeWindow,
            @Nullable SyncPagingInfo pageInfo,
            boolean includeDeleted) throws PersistenceRuntimeException
    {
        return findUpdatedRecordsForWindowImpl(orgId, timeWindow, pageInfo, includeDeleted);
    }

    /**
     * Looks up the distinct org resource refs recorded for the given deleted ids of this object type.
     * 
     * @param deletedIds ids of the deleted records
     * @return the org resource refs
     * @throws PersistenceRuntimeException
     */
    @Nonnull
    public List<OrgResourceRef> findOrgResourceRefsByDeletedIds(@Nonnull java.util.Collection<Integer> deletedIds) throws PersistenceRuntimeException
    {
        // Stays empty when no rows match, so callers never get null.
        List<OrgResourceRef> orgResourceRefs = new ArrayList<>();

        String deletedObjectQuery =
                "SELECT orgId, resourceUuid FROM DeletedObjectInt WHERE deletedType=:type AND deletedId IN (:deletedIds)";
        QueryParam[] deletedObjectParams =
                new QueryParam[] { new QueryParam("type", deletedObjectType),
                                  new QueryParam("deletedIds", deletedIds, true, "deletedId") };

        // Each row is an Object[] of orgId then resourceUuid, in the SELECT order that
        // ORG_RESOURCE_REF_FROM_DELETED_RESULTSET reads.
        List<Object[]> results = ops.loadListByStar(deletedObjectQuery, deletedObjectParams, null, null);

        if (results.size() > 0) {
            /*
             * Use a set here to drop duplicate refs.
             */
            java.util.Collection<OrgResourceRef> returnIds =
                    new HashSet<>(Collections2.transform(results, ORG_RESOURCE_REF_FROM_DELETED_RESULTSET));

            // The list follows HashSet iteration order, not query order.
            orgResourceRefs = Lists.newArrayList(returnIds);
        }

        return orgResourceRefs;
    }

    /**
     * Returns the ids of target records whose timestamp lies in (since, until], optionally
     * narrowed by org and by an extra HQL fragment. Rows are ordered by id ascending, so the last
     * id on a page is the largest and can serve as the resume point for the next page.
     */
    public List<ID> findChangedRecordsForWindow(@Nullable Integer orgId,
                                                @Nonnull TimeWindow timeWindow,
                                                @Nullable SyncPagingInfo pageInfo,
                                                String additionalWhereClause) throws PersistenceRuntimeException
    {
        String idFilter = "";
        Integer lastRetrieved = null;
        PagingInfo pi = null;

        if (pageInfo != null) {
            // Once the modified side of a paged sync is marked done, no query runs at all.
            if (pageInfo.isModifiedSyncDone()) {
                return Collections.EMPTY_LIST;
            }

            lastRetrieved = pageInfo.getLastModifiedRetrieved();

            if (lastRetrieved != null) {
                // Keyset paging: each page starts after the last id already handed out instead of
                // using an offset, so the offset stays 0 below.
                idFilter = "AND L.id > :idFilter";
            }

            pi = new PagingInfo(0, pageInfo.getSize());
        }

        boolean isOrgFilterEnabled = orgId != null;
        // The index must be greater than 0, so a property starting with a dot is treated as a
        // plain property.
        boolean isOrgFilterWithJoin = orgIdProperty.indexOf('.') > 0;

        // An org id property of the form "entity.property" filters by org through a join on that entity
        StringBuilder query = new StringBuilder("SELECT L.id FROM ").append(targetClass.getName()).append(" L ");

        // For orgIdProperty "tenant.orgId" and orgId 5 this appends "INNER JOIN L.tenant R WITH
        // R.orgId=5". Only the first two dot-separated segments are used.
        if (isOrgFilterEnabled && isOrgFilterWithJoin) {
            String[] orgIdPropertySegments = StringUtils.split(orgIdProperty, '.');
            String joinedEntity = orgIdPropertySegments[0];
            String joinedEntityOrgIdProperty = orgIdPropertySegments[1];

            query.append("INNER JOIN L.")
                 .append(joinedEntity)
                 .append(' ')
                 .append('R')
                 .append(" WITH R.")
                 .append(joinedEntityOrgIdProperty)
                 .append('=')
                 .append(orgId);
        }

        // The WHERE keyword is always safe to emit because the timestamp condition below always
        // follows it.
        query.append(" WHERE ");

        if (isOrgFilterEnabled && !isOrgFilterWithJoin) {
            // The org id is an Integer concatenated straight into the HQL, so only digits and an
            // optional sign can appear.
            query.append(" L.")
                 .append(orgIdProperty)
                 .append('=')
                 .append(orgId)
                 .append(" AND ");
        }

        if (additionalWhereClause != null) {
            // The fragment is inserted verbatim and must be a complete HQL condition over alias L,
            // because " AND " is appended after it.
            query.append(additionalWhereClause).append(" AND ");
        }

        // The lower bound is exclusive and the upper bound inclusive, so consecutive windows that
        // share a boundary neither skip nor repeat a record.
        query.append(" L.timestamp > :since AND L.timestamp <= :currentTime ")
             .append(idFilter)
             .append(' ');

        query.append(" ORDER BY L.id ASC");

        String changedObjectQuery = query.toString();

        QueryParam[] changedObjectParams =
                new QueryParam[] { new QueryParam("since", timeWindow.getSince()),
                                  new QueryParam("currentTime", timeWindow.getUntil()) };

        // Bound only when the id filter text was added above; otherwise the query would have no
        // matching named parameter.
        if (lastRetrieved != null) {
            changedObjectParams = ArrayUtils.add(changedObjectParams, new QueryParam("idFilter", lastRetrieved));
        }

        // Unchecked cast: the element type is whatever Hibernate returns for L.id and must match
        // ID.
        List<ID> changedObjects = (List<ID>) ops.loadListByStar(changedObjectQuery, changedObjectParams, null, pi);

        return changedObjects;
    }

    /**
     * Same windowing and keyset paging as findChangedRecordsForWindow, applied to the deletion log
     * for this object type. It adds an optional user filter and also returns the last raw id seen,
     * as the cursor for the next page.
     */
    public Pair<List<DeletedObjectInt>, Long> findDeletedRecordsForWindow(
            @Nullable Integer orgId,
            @Nonnull TimeWindow timeWindow,
            @Nullable SyncPagingInfo pageInfo,
            @Nullable Integer userId) throws PersistenceRuntimeException
    {
        String idFilter = "";
        Long lastRetrieved = null;
        PagingInfo pi = null;
        List<DeletedObjectInt> retlist = Collections.emptyList();
        Long lastIdReturned = null;

        if (pageInfo != null) {
            if (pageInfo.isDeletedSyncDone()) {
                // A done deleted side yields an empty list and a null cursor without querying.
                return Pair.of(retlist, null);
            }

            lastRetrieved = pageInfo.getLastDeletedRetrieved();

            if (lastRetrieved != null) {
                idFilter = "AND id > :idFilter";
            }

            pi = new PagingInfo(0, pageInfo.getSize());
        }

        boolean isOrgFilterEnabled = orgId != null;

        StringBuilder query = new StringBuilder("FROM DeletedObjectInt WHERE ");

        if (isOrgFilterEnabled) {
            // Org and user ids are Integers concatenated into the HQL text; a null for either
            // leaves that filter out.
            query.append("orgId").append('=').append(orgId).append(" AND ");
        }

        if (userId != null) {
            query.append("userId").append('=').append(userId).append(" AND ");
        }

        query.append(" deletedTime > :since AND deletedTime <= :currentTime AND deletedType = :type ")
             .append(idFilter)
             .append(' ');

        query.append(" ORDER BY id ASC");

        String deletedObjectQuery = query.toString();

        QueryParam[] deletedObjectParams =
                new QueryParam[] { new QueryParam("since", timeWindow.getSince()),
                                  new QueryParam("currentTime", timeWindow.getUntil()),
                                  new QueryParam("type", deletedObjectType) };

        if (lastRetrieved != null) {
            deletedObjectParams = ArrayUtils.add(deletedObjectParams, new QueryParam("idFilter", lastRetrieved));
        }

        // With a page size set, at most that many rows come back, ordered by id.
        List<DeletedObjectInt> results = ops.loadListByStar(deletedObjectQuery, deletedObjectParams, null, pi);

        if (results.size() > 0) {
            // Taken from the raw, id-ordered results before de-duplication, so the cursor moves
            // past every fetched row even when duplicates are dropped below. It stays null when
            // nothing matched.
            lastIdReturned = results.get(results.size() - 1).getId();
        }

        // Rows that DISTINCT_COMPARATOR considers equal collapse to one. The returned list follows
        // the comparator's order, not id order.
        Set<DeletedObjectInt> distinctDeletedItems = Sets.newTreeSet(DeletedObjectInt.DISTINCT_COMPARATOR);

        distinctDeletedItems.addAll(results);

        List<DeletedObjectInt> distinctResults = new ArrayList<>(distinctDeletedItems);

        return Pair.of(distinctResults, lastIdReturned);
    }

    public SyncableObjectTypes getDeletedObjectType()
    {
        return deletedObjectType;
    }

    private static final Function<Object[], Object>                               RETVAL_FROM_DELETED_RESULTSET                  =
                                                                                                                                  new Function<Object[], Object>()
                                                                                                                                  {
                                                                                                                                      @Override
                                                                                                                                      public Object apply(@Nonnull Object[] from)
                                                                                                                                      {
                                                                                                                                          return from[0];
                                                                                                                                      }

                                                                                                                                  };

    private static final Function<Object[], OrgResourceRef>                       ORG_RESOURCE_REF_FROM_DELETED_RESULTSET =
            new Function<Object[], OrgResourceRef>()
            {
                @Override
                public OrgResourceRef apply(@Nonnull Object[] from)
                {
                    // Casts fail with ClassCastException if the selected columns do not come back
                    // as Integer and UUID.
                    return new OrgResourceRef((Integer) from[0], (UUID) from[1]);
                }

            };

    /**
     * FOR TESTING ONLY
     */
    @VisibleForTesting
    public void deleteAllRows() throws PersistenceRuntimeException
    {
        // Removes the deletion log rows of every object type, not only this class's
        // deletedObjectType.
        String query = "DELETE FROM DeletedObjectInt";
        ops.runUpdate(query, QueryParam.NONE);
    }

}
