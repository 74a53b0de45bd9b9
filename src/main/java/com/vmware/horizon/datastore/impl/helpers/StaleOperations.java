/*
 * Tracks staleness of timestamped records of one entity type by comparing each in-memory record's
 * id and timestamp with what the database holds. touchRecords stamps a set of rows with one fresh
 * timestamp. findStale builds a single HQL query that selects the ids whose stored timestamp still
 * equals the one the caller's record carries, and derives its result from that. Both paths write
 * and compare timestamps as nanosecond longs from HibernateHelper.timestampToNanos.
 */
package com.vmware.horizon.datastore.impl.helpers;

import com.google.common.base.Preconditions;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.Record;
import com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecord;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.QueryReturnType;
import com.vmware.horizon.datastore.impl.userRuleCompiler.QueryReturnTypeHqlMap;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 *   Helper class providing timestamp based staleness utilities.
 *
 *   One object is created for a specific type.  This saves us from having to pass in the class
 *   for every call we make.
 */
public class StaleOperations<RECORD extends TimeStampedRecord> {

    /**
     * Runs every update and load; both public methods share it.
     */
    protected final HibernateOperations ops;
    /**
     * Its simple name is spliced into the HQL as the entity name, and generateNonStaleQueryForRow
     * rejects records that are not instances of it.
     */
    protected final Class targetClass;

    public StaleOperations(HibernateOperations ops, Class targetClass) {
        this.ops = ops;
        this.targetClass = targetClass;
    }

    /**
     * <pre>
     *     Updates all records identified by recordIds with a new timestamp.
     * </pre>
     *
     * @return new timestamp
     *
     * @throws PersistenceRuntimeException
     */
    @Nonnull
    public Timestamp touchRecords(@Nonnull Collection<Integer> recordIds) throws PersistenceRuntimeException {
        // The timestamp is made before the empty check, so callers get a fresh value even when
        // nothing is written.
        Timestamp newTimestamp = HibernateHelper.createUniqueTimestamp1();
        long newTimestampAsLong = HibernateHelper.timestampToNanos(newTimestamp);

        if (recordIds.isEmpty()) {
            return newTimestamp;
        }

        // The new time is stored as its nanosecond long, the same form generateNonStaleQueryForRow
        // compares against.
        String query =
            "UPDATE " + targetClass.getSimpleName() + " SET timestamp=:newTimestamp WHERE id IN (:ids)";
        QueryParam[] params = {
            new QueryParam("newTimestamp", newTimestampAsLong),
            new QueryParam("ids", recordIds, true, "id") };

        ops.runUpdate(query, params);

        return newTimestamp;
    }

    /**
     *   Finds the stale records in records, and returns an collection with matching ids
     */
    @Nonnull
    public Set<Integer> findStale(@Nonnull Collection<RECORD> records) throws PersistenceRuntimeException {
        if (records.isEmpty()) {
            return Collections.emptySet();
        }

        // Each record adds two parameters, hence the doubled capacity; the list must start empty
        // because row indexes are derived from its size.
        List<QueryParam> queryParams = Lists.newArrayListWithExpectedSize(records.size() * 2);
        String query = generateNonStaleQuery(records, QueryReturnType.id, queryParams);
        Collection<Integer> nonStale = ops.loadObjectListByStar(query, queryParams.toArray(new QueryParam[queryParams.size()]),  null, null);
        // FilterById compares each record's id with the ids the query returned;
        // Collections2.filter and transform are lazy views, so copying into a new HashSet
        // evaluates them once.
        Collection<RECORD> filteredNonStale = Collections2.filter(records, new FilterById<RECORD, Integer>(nonStale, false));
        Collection<Integer> filteredNonStaleIds = Collections2.transform(filteredNonStale, Record.TO_ID);

        return Sets.newHashSet(filteredNonStaleIds);
    }

    @Nonnull
    private String generateNonStaleQuery(@Nonnull Collection<RECORD> records, @Nonnull QueryReturnType returnType, @Nonnull List<QueryParam> params){
        StringBuilder hql = new StringBuilder();

        // Example for two records of class X: SELECT DISTINCT O.id FROM X O WHERE (O.id=:id_0 AND
        // O.timestamp=:timestamp_0), then a newline and OR (O.id=:id_1 AND
        // O.timestamp=:timestamp_1).
        hql.append(QueryReturnTypeHqlMap.hql(returnType, "O"))
            .append(" FROM ")
            .append(targetClass.getSimpleName())
            .append(" O");
        hql.append(" WHERE ");


        boolean isFirst = true;
        for(RECORD record: records){
            if(!isFirst){
                hql.append("\n OR ");
            }
            isFirst = false;
            hql.append(generateNonStaleQueryForRow(record, params));
        }

        return hql.toString();
    }


    @Nonnull
    private String generateNonStaleQueryForRow(@Nonnull RECORD record, @Nonnull List<QueryParam> params){
        // Fails with IllegalArgumentException, before any parameter is added, if a record is
        // neither targetClass nor a subclass of it.
        Preconditions.checkArgument(targetClass.isAssignableFrom(record.getClass()),
            "Wrong type!!! SyncOperations are specific per type.  This object is meant for: " +
            targetClass.getCanonicalName() + ", but a " + record.getClass().getCanonicalName() + " was passed in.");

        // Every earlier row added two params, so size/2 is this row's index: after one row the
        // list holds 2 entries, and the next row uses id_1 and timestamp_1.
        int index = params.size() / 2;
        params.add(new QueryParam("id_"+index, record.getId()));
        params.add(new QueryParam("timestamp_"+index, HibernateHelper.timestampToNanos(record.getTimestamp())));

        return String.format("(O.id=:id_%d AND O.timestamp=:timestamp_%d)", index, index);
    }
}
