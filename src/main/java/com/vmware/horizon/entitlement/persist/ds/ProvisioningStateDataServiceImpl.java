/*
 * Stores and queries ProvisioningState rows, mostly scoped by an org id and a resource UUID taken
 * from an OrgResourceRef. The add, update and delete overrides only pass through to the inherited
 * timestamped data service, adding @ReadWriteConnection. Read methods build HQL strings and either
 * bind values through the inherited find helpers, which use names param1, param2 and so on in
 * array order, or pass QueryParam arrays to the ops helper. Rows returned by getOldestToProcess,
 * whose provisioningEngineInstanceId is still null, can be handed to lockProvisioningStates. That
 * method claims them for one engine instance with a single timestamp-checked bulk update and then
 * copies the new values onto the passed objects. Large id collections are split into chunks by
 * splitInClauseParams, and each chunk runs as its own query.
 */
package com.vmware.horizon.entitlement.persist.ds;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.components.OrgResourceRef;
import com.vmware.horizon.common.api.datastore.exceptions.ConcurrentUpdateException;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;
import com.vmware.horizon.datastore.ReadWriteConnection;
import com.vmware.horizon.datastore.impl.SynchableTimestampedDataServiceImpl;
import com.vmware.horizon.datastore.impl.helpers.HibernateHelper;
import com.vmware.horizon.datastore.impl.helpers.HibernateOperations;
import com.vmware.horizon.datastore.impl.helpers.QueryParam;
import com.vmware.horizon.entitlement.persist.entity.GroupProvisionErrorState;
import com.vmware.horizon.entitlement.persist.entity.GroupUserProvisioningState;
import com.vmware.horizon.entitlement.persist.entity.ProvisioningState;

import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * Implementation of {@link ProvisioningStateDataService}
 */
@Component(value = "provisioningStateDataService")
public class ProvisioningStateDataServiceImpl extends SynchableTimestampedDataServiceImpl<ProvisioningState>
      implements ProvisioningStateDataService {
   private static final Logger LOG = Logger.getLogger(ProvisioningStateDataServiceImpl.class);

   @Autowired
   public ProvisioningStateDataServiceImpl(SessionFactory sessionFactory, @Qualifier("driftTime") Long driftTime) {
      super(ProvisioningState.class, "orgId", sessionFactory, driftTime);
   }

   @ReadWriteConnection
   @Override
   public ProvisioningState update(ProvisioningState record) throws InvalidIdException {
      return super.update(record);
   }

   @ReadWriteConnection
   @Override
   public ProvisioningState update(ProvisioningState timeStampedRecord, boolean verifyTimestamps)
         throws InvalidIdException {
      return super.update(timeStampedRecord, verifyTimestamps);
   }

   @ReadWriteConnection
   @Override
   public ProvisioningState update(ProvisioningState timeStampedRecord, boolean verifyTimestamps,
         boolean updateTimestamp) throws InvalidIdException {
      return super.update(timeStampedRecord, verifyTimestamps, updateTimestamp);
   }

   @ReadWriteConnection
   @Override
   public ProvisioningState delete(ProvisioningState record) throws PersistenceRuntimeException, InvalidIdException {
      return super.delete(record);
   }

   @ReadWriteConnection
   @Override
   public ProvisioningState delete(ProvisioningState record, boolean verifyTimestamps) throws InvalidIdException {
      return super.delete(record, verifyTimestamps);
   }

   @ReadWriteConnection
   @Override
   public ProvisioningState add(ProvisioningState record) {
      return super.add(record);
   }

   @ReadWriteConnection
   @Override
   public ProvisioningState addWithOwnId(ProvisioningState record) {
      return super.addWithOwnId(record);
   }

   @Override
   public ProvisioningState loadByUserAuthDataId(int userAuthDataId) throws PersistenceRuntimeException {
      // The IN clause holds a single bound value, so it matches only rows whose idUserAuthData
      // equals userAuthDataId.
      String hql = "FROM ProvisioningState WHERE "
            + "idUserAuthData IN (:param1) ";
      return find(hql, new Object[] { userAuthDataId });
   }

   @Override
   public ProvisioningState loadByOrgAppAndUser(
      @Nonnull OrgResourceRef orgResourceRef, int userId) throws PersistenceRuntimeException {
      // Null orgResourceRef fails here, before any query runs.
      Preconditions.checkNotNull(orgResourceRef);

      String hql = "FROM ProvisioningState WHERE "
            + "userId = :param1 AND "
            + "resourceUuid = :param2 AND "
            + "orgId = :param3";
      List<ProvisioningState> provisioningStates = findTypedList(hql, new Object[]
            { userId, orgResourceRef.getResourceUUID(), orgResourceRef.getOrgId() });
      // With no match this returns null instead of an empty result, and with exactly one match
      // that row is returned as is.
      if (CollectionUtils.isEmpty(provisioningStates)) {
         return null;
      } else if (provisioningStates.size() == 1) {
         return provisioningStates.get(0);
      } else {
         // More than 1 states.
         // It is possible that we have a state without any UserAuthData
         hql = "FROM ProvisioningState PS WHERE userId"
               + " = :param1 AND "
               + "resourceUuid = :param2 AND "
               + "orgId"
               + " = :param3 AND EXISTS(SELECT id FROM UserAuthData WHERE id = PS."
               + "idUserAuthData)";
         return find(hql, new Object[] { userId, orgResourceRef.getResourceUUID(),
               orgResourceRef.getOrgId() });
      }
   }

   @Override
   public List<ProvisioningState> loadByUser(int userId) throws PersistenceRuntimeException {
      String hql = "FROM ProvisioningState WHERE "
            + "userId = :param1";
      return findTypedList(hql, new Object[] { userId });
   }

   @Override
   public @Nonnull
   List<ProvisioningState> getOldestToProcess(int batchSize) throws PersistenceRuntimeException {
      // Picks rows in either ready status that no engine instance has claimed yet, lowest id
      // first. Only the first page, sized by batchSize, is returned.
      String hql = "FROM ProvisioningState"
            + " ps WHERE (ps.status=:param1 OR "
            + "ps.status=:param2) AND "
            + "provisioningEngineInstanceId IS NULL ORDER BY "
            + "id ASC";
      return findTypedPagedList(hql, new PagingInfo(0, batchSize), new Object[] {
            ProvisioningState.Status.READY_TO_PROVISION.name(),
            ProvisioningState.Status.READY_TO_DEPROVISION.name() });
   }

   @Override
   public @Nonnull
   List<ProvisioningState> findByAsId(
      @Nonnull OrgResourceRef orgResourceRef, @Nullable PagingInfo pi)
         throws PersistenceRuntimeException {
      Preconditions.checkNotNull(orgResourceRef);

      // Joins to UserAuthData and filters on that table's resourceUuid, not on the state's own
      // resourceUuid column. Ordering by id keeps pages stable across calls.
      String hql = "SELECT SP FROM ProvisioningState SP "
            + "INNER JOIN UserAuthData UAD ON SP."
            + "idUserAuthData=UAD."
            + "id "
            + "WHERE UAD.resourceUuid=:param1 and SP."
            + "orgId=:param2 ORDER BY SP."
            + "id";
      return findTypedPagedList(hql, pi, new Object[] { orgResourceRef.getResourceUUID(),
            orgResourceRef.getOrgId() });
   }

   @Override
   public @Nonnull
   List<ProvisioningState> findByOrgResourceRef(
      @Nonnull OrgResourceRef orgResourceRef, @Nullable PagingInfo pi)
         throws PersistenceRuntimeException {
      Preconditions.checkNotNull(orgResourceRef);

      // entityName comes from the superclass. Here param1 is the org id and param2 the resource
      // UUID, the reverse of most other queries in this class, and the array below follows that
      // order.
      final String hql = new StringBuilder()
            .append("FROM ").append(entityName).append(" WHERE ")
            .append("orgId=:param1 AND resourceUuid=:param2 ")
            .append("ORDER BY id")
            .toString();

      return findTypedPagedList(hql, pi, new Object[] { orgResourceRef.getOrgId(),
            orgResourceRef.getResourceUUID() });
   }

   @Override
   public @Nonnull
   List<ProvisioningState> findOldestToProcessByOrgAndOrgApp(
      int orgId, @Nonnull UUID resourceUuid, @Nullable PagingInfo pagingInfo,
      @Nonnull ProvisioningState.Status provisioningStatus) throws PersistenceRuntimeException {
      // Unlike getOldestToProcess, this one takes a single status and orders by timestamp rather
      // than id. Like it, it skips rows already claimed by an engine instance.
      final String hql = "FROM ProvisioningState WHERE status"
            + "=:param1 AND orgId=:param2 AND "
            + "resourceUuid=:param3 AND "
            + "provisioningEngineInstanceId"
            + " is NULL ORDER BY timestamp ASC";
      return findTypedPagedList(hql, pagingInfo, new Object[] { provisioningStatus.name(), orgId,
            resourceUuid });
   }

   @Override
   public int deleteByTenant(final int orgId) {
      // Bulk HQL delete of every state in the org. The result is the row count reported by
      // runUpdate.
      final String hql = "DELETE FROM ProvisioningState WHERE "
            + "orgId=:orgId";
      final QueryParam[] queryParams = new QueryParam[] {
            new QueryParam("orgId", orgId)
      };
      return ops.runUpdate(hql, queryParams);
   }

   @Override
   public @Nonnull
   List<ProvisioningState> getStatusForUser(
      int userId, @Nonnull OrgResourceRef orgResourceRef) throws PersistenceRuntimeException {
      Preconditions.checkNotNull(orgResourceRef);

      final String hql = " FROM ProvisioningState"
            + " ps WHERE userId=:param1 "
            + "AND orgId=:param2 "
            + "AND resourceUuid=:param3 ";
      return findTypedList(hql, new Object[] { userId, orgResourceRef.getOrgId(),
            orgResourceRef.getResourceUUID() });
   }

   @Override
   public @Nonnull
   List<ProvisioningState> getProvisioningStatesForUsers(
      @Nonnull Collection<Integer> userIds,
      @Nonnull OrgResourceRef orgResourceRef, @Nullable PagingInfo pi)
         throws PersistenceRuntimeException {
      // An empty collection returns a new empty list before orgResourceRef is checked, so a null
      // ref with no users is not rejected.
      if (userIds.isEmpty()) {
         return new ArrayList<>();
      }

      Preconditions.checkNotNull(orgResourceRef);

      // The user ids are written into the HQL by createInClause rather than bound, and they are
      // not split into chunks. Only param2 and param3 are bound.
      final StringBuilder hql = new StringBuilder("FROM ProvisioningState")
            .append(" WHERE ")
            .append("resourceUuid = :param2 AND ")
            .append("orgId = :param3 AND ")
            .append(HibernateOperations.createInClause("userId",
                  Lists.newArrayList(userIds)));
      final QueryParam[] queryParams = {
            new QueryParam("param2", orgResourceRef.getResourceUUID(), false),
            new QueryParam("param3", orgResourceRef.getOrgId()) };

      return ops.<ProvisioningState> loadListByStar(hql.toString(), queryParams, null, pi);
   }

   @Override
   public @Nonnull
   List<ProvisioningState> getProvisioningStatesForGroup(
      int groupId, @Nonnull OrgResourceRef orgResourceRef,
      @Nullable PagingInfo pi) throws PersistenceRuntimeException {
      Preconditions.checkNotNull(orgResourceRef);

      // A state matches when its user has a UserGroup row for the given group. Memberships in that
      // group with no state for this resource and org add nothing.
      final StringBuilder hql = new StringBuilder("SELECT ps FROM ")
            .append("ProvisioningState").append(" ps, UserGroup ug WHERE ")
            .append("ps.resourceUuid")
            .append(" = :resourceUuid ")
            .append("AND ps.orgId")
            .append(" = :orgId ")
            .append("AND ps.userId")
            .append(" = ug.idUser ")
            .append("AND ug.idGroup = :groupId ");

      final QueryParam[] queryParams = {
            new QueryParam("resourceUuid", orgResourceRef.getResourceUUID(), false),
            new QueryParam("orgId", orgResourceRef.getOrgId()),
            new QueryParam("groupId", groupId) };

      List<ProvisioningState> provisioningStates = ops.<ProvisioningState> loadListByStar(
            hql.toString(), queryParams, null, pi);
      // A null result from loadListByStar is turned into an empty list, so callers never get null
      // here.
      return provisioningStates != null
            ? provisioningStates
            : Collections.<ProvisioningState> emptyList();
   }

   @Override
   public List<Integer> filterUserIdsByProvisioningStatus(@Nonnull OrgResourceRef orgResourceRef,
      @Nonnull Collection<Integer> userIds, @Nonnull ProvisioningState.Status status) {
      // Returns only the user ids, not whole states. The IN list is bound per chunk, not inlined.
      final String hql = "SELECT ps."
            + "userId FROM "
            + "ProvisioningState ps WHERE "
            + "ps.orgId = :orgId AND "
            + "ps.resourceUuid = :resourceUuid AND "
            + "ps.status = :status AND "
            + "ps.userId IN (:userIds) ";

      final List<Integer> matchedUserIds = new ArrayList<>();
      // Each chunk from splitInClauseParams runs its own query, and the matches are appended in
      // chunk order. For example, two chunks matching 3 and 1 ids give a list of 4.
      for (final List<Integer> pagedUserIds : splitInClauseParams(userIds)) {
         final QueryParam[] queryParams = {
               new QueryParam("orgId", orgResourceRef.getOrgId()),
               new QueryParam("resourceUuid",
                     orgResourceRef.getResourceUUID(), false),
               new QueryParam("status", status.name()),
               new QueryParam("userIds", pagedUserIds, true /* isCollection */,
                     "ps.userId") };
         matchedUserIds.addAll(
               ops.<Integer> loadObjectListByStar(hql, queryParams));
      }
      return matchedUserIds;
   }

   @Override
   public @Nonnull
   List<GroupProvisionErrorState> getGroupProvisioningErrorStatus(
      @Nonnull List<Integer> groupIdList, @Nonnull OrgResourceRef orgResourceRef)
         throws PersistenceRuntimeException {
      Preconditions.checkNotNull(orgResourceRef);

      // Unlike the user-based methods, this checks orgResourceRef first and only then returns an
      // empty list for no group ids.
      if (groupIdList.isEmpty()) {
         return Collections.emptyList();
      }

      // The resource UUID is written into the select list as a string literal, so every
      // GroupProvisionErrorState built here has that value as resourceId. A group is returned once
      // if any of its members has a state in either error status for this resource and org.
      final StringBuilder hql = new StringBuilder()
            .append("  SELECT new com.vmware.horizon.entitlement.persist.entity.")
            .append("GroupProvisionErrorState")
            .append("( gp.uuid")
            .append(" as groupUuid")
            .append(", '").append(orgResourceRef.getResourceUUID().toString())
            .append("' as resourceId")
            .append(", gp.id")
            .append(" as groupId")
            .append(" ) FROM Group gp ")
            .append("  WHERE exists ( ")
            .append("    SELECT ug.idGroup From ProvisioningState ps ")
            .append("    Inner Join UserGroup ug ON ug.idUser = ps.userId ")
            .append("    WHERE ps.resourceUuid = :resourceUuid ")
            .append("    AND ps.orgId = :orgId ")
            .append(" AND ps.status IN ('")
            .append("ERROR_NOT_PROVISIONED").append("', '")
            .append("ERROR_NOT_DEPROVISIONED").append("') ")
            .append("    AND gp.id = ug.idGroup ")
            .append("    AND gp.id IN (:groupIds)")
            .append("  ) ");

      final List<GroupProvisionErrorState> result = new ArrayList<>();
      // The group ids are bound per chunk, and the results of all chunks are concatenated.
      for (final List<Integer> pagedGroupIds : splitInClauseParams(groupIdList)) {
         final List<QueryParam> params = Lists.newArrayListWithExpectedSize(3);
         params.add(new QueryParam("resourceUuid", orgResourceRef.getResourceUUID(), false));
         params.add(new QueryParam("orgId", orgResourceRef.getOrgId()));
         params.add(new QueryParam("groupIds", pagedGroupIds, true, "id"));
         result.addAll(ops.<GroupProvisionErrorState> loadObjectListByStar(hql.toString(),
               params.toArray(new QueryParam[params.size()])));
      }

      return result;
   }

   /**
    * We only update all users for specific group that with status "ERROR_NOT_PROVISIONED" or "ERROR_NOT_DEPROVISIONED".
    */
   @Override
   public @Nonnull
   int retryUserProvisioningForGroup(int groupId, @Nonnull OrgResourceRef orgResourceRef)
         throws PersistenceRuntimeException {
      Preconditions.checkNotNull(orgResourceRef);

      // One UPDATE text runs twice with different status pairs. The correlated subquery limits it
      // to users who are members of the group, and every updated row also gets a fresh timestamp.
      final String hql = "UPDATE ProvisioningState"
            + " ps SET ps.status = :newStatus, "
            + "ps.timestamp = :timestamp "
            + "WHERE ps.status = :oldStatus "
            + "AND ps.orgId = :orgId "
            + "AND ps.resourceUuid = :resourceUuid "
            + "    AND ps.userId = ( "
            + "        SELECT ug.idUser FROM UserGroup"
            + " ug WHERE ug.idGroup = :groupId "
            + "AND ps.userId = ug.idUser"
            + " )";

      // Update for provisioning error users.
      QueryParam[] provisiongingQueryParams =
            buildQueryParamsForRetryGroupProvisioning(groupId, orgResourceRef,
            ProvisioningState.Status.ERROR_NOT_PROVISIONED, ProvisioningState.Status.READY_TO_PROVISION);

      // Execute update for provisioning users.
      int count = ops.runUpdate(hql, provisiongingQueryParams);

      // Set up new query parameters for deprovisioning error users.
      provisiongingQueryParams = buildQueryParamsForRetryGroupProvisioning(groupId, orgResourceRef,
            ProvisioningState.Status.ERROR_NOT_DEPROVISIONED, ProvisioningState.Status.READY_TO_DEPROVISION);

      // Execute update for deprovisioning users.
      int totalCount = count + ops.runUpdate(hql, provisiongingQueryParams);
      // The two runUpdate counts are summed. For example, 3 rows moved back to READY_TO_PROVISION
      // and 2 moved back to READY_TO_DEPROVISION are logged and returned as 5.
      LOG.info(MessageFormat.format(
            "The total count of updated user provisioning status is {0} for group: {1}, orgId: {2}," +
                  " resourceUuid: {3}",
            totalCount, groupId, orgResourceRef.getOrgId(), orgResourceRef.getResourceUUID()));

      return totalCount;
   }

   /**
    * Builds the full parameter set for the retry UPDATE. The timestamp is computed on each call,
    * so the provisioning pass and the deprovisioning pass each stamp rows with their own value.
    */
   private QueryParam[] buildQueryParamsForRetryGroupProvisioning(int groupId,
      @Nonnull OrgResourceRef orgResourceRef, @Nonnull ProvisioningState.Status oldStatus,
      @Nonnull ProvisioningState.Status newStatus) {
      return new QueryParam[]
            {
                  new QueryParam("newStatus", newStatus.name()),
                  new QueryParam("oldStatus", oldStatus.name()),
                  new QueryParam("timestamp",
                        HibernateHelper.nanoTimeFromMillis()),
                  new QueryParam("orgId", orgResourceRef.getOrgId()),
                  new QueryParam("resourceUuid",
                        orgResourceRef.getResourceUUID(), false),
                  new QueryParam("groupId", groupId)
            };
   }

   @Override
   public @Nonnull
   List<GroupUserProvisioningState> getUserProvisioningStatesForGroup(
      int groupId, @Nonnull OrgResourceRef orgResourceRef,
      @Nullable ProvisioningState.Status status, @Nonnull PagingInfo pi)
         throws PersistenceRuntimeException {
      Preconditions.checkNotNull(orgResourceRef);

      // Inner joins drop group members with no state for this resource and org. The result objects
      // carry user name fields from the user plus status and failure cause from the state.
      StringBuilder hql = new StringBuilder("SELECT new ")
            .append("com.vmware.horizon.entitlement.persist.entity.")
            .append("GroupUserProvisioningState")
            .append("(")
            .append("u.uuid, ")
            .append("ps.resourceUuid, ")
            .append("u.strFirstName, ")
            .append("u.strLastName, ")
            .append("ps.status, ")
            .append("ps.causeOfFailure")
            .append(") ")
            .append("FROM ")
            .append("UserGroup ug ")
            .append("INNER JOIN ug.user u ")
            .append("INNER JOIN ProvisioningState ps ON ")
            .append("ps.orgId = :orgId AND ")
            .append("ps.resourceUuid = :resourceUuid AND ")
            .append("ps.userId = ug.")
            .append("idUser ");

      QueryParam[] queryParams = {
            new QueryParam("resourceUuid", orgResourceRef.getResourceUUID(), false),
            new QueryParam("orgId", orgResourceRef.getOrgId()),
            new QueryParam("groupId", groupId) };

      // The optional status test extends the ON condition of the join. It has to be appended here,
      // before the WHERE and ORDER BY text added below. The parameter array then grows from three
      // entries to four.
      if (status != null) {
         hql.append("AND ps.status")
               .append(" = :status ");
         queryParams = (QueryParam[]) ArrayUtils.add(queryParams, new QueryParam("status", status.name()));
      }

      // Results are sorted by last name, then first name, so pages come back in name order.
      hql.append("WHERE ug.idGroup = :groupId ")
            .append("ORDER BY ")
            .append("u.strLastName, ")
            .append("u.strFirstName ")
            .append("ASC");

      return ops.<GroupUserProvisioningState> loadObjectListByStar(hql.toString(), queryParams,
            null, pi);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public @Nonnull
   List<ProvisioningState> getProvisioningStatesForUser(int orgId,
      @Nonnull List<UUID> catalogItemUuidList, int userId) throws PersistenceRuntimeException {
      // An empty UUID list returns at once without a query. Otherwise all UUIDs are bound as one
      // collection parameter, with no chunking, and a null result becomes an empty list.
      if (catalogItemUuidList.isEmpty()) {
         return new ArrayList<ProvisioningState>();
      }

      final StringBuilder hql = new StringBuilder("FROM ProvisioningState")
            .append(" WHERE ")
            .append("orgId = :orgId AND ")
            .append("userId = :userId AND ")
            .append("resourceUuid IN (:")
            .append("resourceUuids)");

      final QueryParam[] queryParams = {
            new QueryParam("orgId", orgId),
            new QueryParam("userId", userId),
            new QueryParam("resourceUuids", catalogItemUuidList,
                  true /* isCollection */, "resourceUuid") };
      final List<ProvisioningState> provisioningStates =
            ops.<ProvisioningState> loadListByStar(hql.toString(), queryParams);
      return provisioningStates != null ? provisioningStates : new ArrayList<ProvisioningState>();
   }

   /**
    * Claims the passed states for one engine instance in a single UPDATE. Each row only matches if
    * its id and stored timestamp still equal the values held by the passed object. An empty or
    * null list is a no-op.
    */
   @Override
   public void lockProvisioningStates(@Nonnull List<ProvisioningState> provisioningStates,
      @Nonnull String provisioningEngineInstanceId) throws PersistenceRuntimeException {
      if (CollectionUtils.isEmpty(provisioningStates)) {
         LOG.debug("No op because no provisioning states were passed.");
         return;
      }

      // One timestamp is shared by every row in the batch and is also written back to the objects
      // below.
      final Timestamp newTimeStamp = HibernateHelper.createUniqueTimestamp1();

      // @formatter:off
      final String hql = "UPDATE ProvisioningState SET "
            + "provisioningEngineInstanceId=:provisioningEngineInstanceId, "
            + "timestamp=:newTimestamp "
            + "WHERE (%s)";
      // @formatter:on

      final String hqlToUse = String.format(hql, buildWhereClauseForBulkLock(provisioningStates));

      // The query runs on the current session directly rather than through the ops helper, because
      // the WHERE clause is built by hand.
      final Query query = currentSession().createQuery(hqlToUse)
            .setParameter("provisioningEngineInstanceId", provisioningEngineInstanceId)
            .setParameter("newTimestamp", newTimeStamp);

      final int updatedRows = query.executeUpdate();
      // If another writer changed or removed any listed row after it was read, that row's clause
      // matches nothing and fewer rows update. For example, five states with one changed elsewhere
      // update 4 rows, and this throws ConcurrentUpdateException.
      if (updatedRows != provisioningStates.size()) {
         throw new ConcurrentUpdateException();
      }

      // The in-memory objects are only changed after the row count matched. They then hold the new
      // timestamp, which a later timestamp-checked write on them compares against.
      for (ProvisioningState provisioningState : provisioningStates) {
         provisioningState.setTimestamp(newTimeStamp);
         provisioningState.setProvisioningEngineInstanceId(provisioningEngineInstanceId);
      }
   }

   @Override
   public long countProvisioningStatesForUsers(
      @Nonnull Collection<Integer> userIds,
      @Nonnull OrgResourceRef orgResourceRef)
         throws PersistenceRuntimeException {
      // An empty collection gives 0 without a query, and this happens before orgResourceRef is
      // checked.
      if (userIds.isEmpty()) {
         return 0;
      }

      Preconditions.checkNotNull(orgResourceRef);

      // As in getProvisioningStatesForUsers, the user ids are inlined by createInClause rather
      // than bound or chunked.
      final StringBuilder hql = new StringBuilder("SELECT count(*) FROM ")
            .append("ProvisioningState").append(" WHERE ")
            .append("resourceUuid = :resourceUuid AND ")
            .append("orgId= :orgId AND ")
            .append(HibernateOperations.createInClause("userId",
                  Lists.newArrayList(userIds)));

      final QueryParam[] params = {
            new QueryParam("resourceUuid", orgResourceRef.getResourceUUID(), false),
            new QueryParam("orgId", orgResourceRef.getOrgId()) };

      return ops.<Long>loadObjectByStar(hql.toString(), params, null /* page */);
   }

   @Override
   public List<ProvisioningState> getProvisioningStatesForOrgAndResource(int orgId,
         @Nonnull UUID resourceUUID) throws PersistenceRuntimeException {
      Preconditions.checkNotNull(resourceUUID);
      final StringBuilder hql = new StringBuilder("FROM ")
            .append("ProvisioningState")
            .append(" WHERE ")
            .append("orgId = :param1 AND ")
            .append("resourceUuid = :param2");
      // Here the resource UUID is bound as its string form, whereas the other methods pass the
      // UUID object with an extra false flag.
      final QueryParam[] queryParams = {
            new QueryParam("param1", orgId),
            new QueryParam("param2", resourceUUID.toString()) };
      List<ProvisioningState> provisioningStates =
            ops.<ProvisioningState> loadListByStar(hql.toString(), queryParams);
      // A null result from loadListByStar becomes an empty list.
      return provisioningStates != null ? provisioningStates : new ArrayList<ProvisioningState>();
   }

   @Nullable
   @Override
   public Long countProvisioningStatesForUsersInGroup(int groupId,
      @Nonnull OrgResourceRef orgResourceRef,
      @Nullable ProvisioningState.Status status) throws PersistenceRuntimeException {
      Preconditions.checkNotNull(orgResourceRef);

      // Counts states whose user belongs to the group. The optional status filter is appended at
      // the end, which works because this query has no ORDER BY.
      final StringBuilder hql = new StringBuilder("SELECT count(*) FROM ")
            .append("ProvisioningState")
            .append(" ps, UserGroup ug ")
            .append("WHERE ")
            .append("ps.resourceUuid")
            .append(" = :resourceUuid ")
            .append("AND ps.orgId")
            .append(" = :orgId ")
            .append("AND ps.userId")
            .append(" = ug.idUser ")
            .append("AND ug.idGroup = :groupId ");

      QueryParam[] queryParams = {
            new QueryParam("resourceUuid", orgResourceRef.getResourceUUID(), false),
            new QueryParam("orgId", orgResourceRef.getOrgId()),
            new QueryParam("groupId", groupId) };

      if (status != null) {
         hql.append("AND ps.status")
               .append(" = :status ");
         queryParams = (QueryParam[]) ArrayUtils.add(queryParams, new QueryParam("status", status.name()));
      }

      // Returns whatever loadObjectByStar yields, unchanged, which is why this method is marked
      // @Nullable.
      return ops.loadObjectByStar(hql.toString(), queryParams, null);
   }

   @Nullable
   @Override
   public Integer getOrgId(@Nonnull ProvisioningState provisioningState) {
      // The org id is read from the entity itself, with no database access.
      return provisioningState.getOrgId();
   }

   /**
    * Joins one clause per state with OR. For example, states with ids 10 and 11 give "(id=10 AND
    * timestamp=N10) OR (id=11 AND timestamp=N11)", where each N is the value from timestampToNanos
    * for that state's timestamp.
    */
   private String buildWhereClauseForBulkLock(List<ProvisioningState> provisioningStates) {
      return StringUtils.join(
            Collections2.transform(provisioningStates, TO_ID_TIMESTAMP_CLAUSE).toArray(), " OR ");
   }

   /**
    * Instance field used only by buildWhereClauseForBulkLock. It writes the id and the converted
    * timestamp as literals into the HQL, so the lock query has no bound parameters for them.
    */
   private final Function<ProvisioningState, String> TO_ID_TIMESTAMP_CLAUSE = new Function<ProvisioningState, String>() {

      @Override
      public String apply(@Nonnull ProvisioningState provisioningState) {
         return "(id=" + provisioningState.getId() + " AND "
               + "timestamp="
               + HibernateHelper.timestampToNanos(provisioningState.getTimestamp())
               + ")";
      }
   };

}
