/*
 * Stores and queries approval requests for user access to apps through Hibernate HQL, all scoped
 * by some mix of org, user, resource UUID, device and request id. Reads are built as HQL strings
 * plus named QueryParam arrays handed to the inherited ops helper, while bulk deletes go either
 * through batchQuery with positional :paramN names or through ops.runUpdate. Large id collections
 * are split with splitInClauseParams and queried chunk by chunk, with the per-chunk results or
 * counts merged in Java. "Outstanding" everywhere means a row whose responseTime is still null.
 */
package com.vmware.horizon.entitlement.persist.ds;

import com.google.common.base.Preconditions;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.datastore.exceptions.ConcurrentUpdateException;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;
import com.vmware.horizon.datastore.impl.SynchableTimestampedDataServiceImpl;
import com.vmware.horizon.datastore.impl.helpers.QueryParam;
import com.vmware.horizon.entitlement.persist.entity.ApplicationApproval;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("applicationApprovalDataService")
public class ApplicationApprovalDataServiceImpl extends SynchableTimestampedDataServiceImpl<ApplicationApproval> implements ApplicationApprovalDataService
{

	@Autowired
	public ApplicationApprovalDataServiceImpl(SessionFactory factory, @Nonnull Long driftTime)
	{
		// The "orgId" string names the entity property that the base class is given for org
		// scoping, and getOrgId below returns the same value from an entity instance.
		super(ApplicationApproval.class, "orgId", factory, driftTime);
	}

    @Override
    public ApplicationApproval delete(@Nonnull ApplicationApproval approval, boolean force)
            throws InvalidIdException, ConcurrentUpdateException, PersistenceRuntimeException
    {
        // Fills in the extra arguments of the inherited delete overload from the approval's own
        // user, org and resource UUID, so callers pass only the entity and the force flag.
        return delete(approval, force, approval.getUserId(), approval.getOrgId(), approval.getUserId(), null, approval.getResourceUuid());
    }

	@Transactional(readOnly = true)
	@Override
	public List<ApplicationApproval> findByApp(int orgId, UUID resourceUuid, PagingInfo page) throws PersistenceRuntimeException
	{
		String allOutstandingQuery = "FROM ApplicationApproval WHERE orgId=:orgId AND resourceUuid=:resourceUuid";
		QueryParam[] params = {new QueryParam("orgId", orgId), new QueryParam("resourceUuid", resourceUuid, false)};
		
		// Page is passed through as given, so the caller controls how many approvals for the app
		// come back; no ORDER BY is applied here.
		return ops.loadObjectListByStar(allOutstandingQuery, params, null, page);
	}
	
	@Transactional(readOnly = true)
	@Override
	public List<ApplicationApproval> findByAppUser(int orgId, int user, UUID resourceUuid)
	throws PersistenceRuntimeException
	{
		String allQuery = "FROM ApplicationApproval WHERE userId=:userId and orgId=:orgId AND resourceUuid=:resourceUuid";
		QueryParam[] params = {new QueryParam("userId", user), new QueryParam("orgId", orgId), new QueryParam("resourceUuid", resourceUuid, false)};
		
		// PagingInfo.ALL_RESULTS is passed explicitly, so every matching approval for this user
		// and app is returned, across all devices.
		return ops.loadObjectListByStar(allQuery, params, null, PagingInfo.ALL_RESULTS);
	}
	
	@Nullable
    @Transactional(readOnly = true)
    @Override
    public ApplicationApproval findByAppUserDevice(
            int orgId, int user, UUID resourceUuid, @Nullable String userDeviceId)
    throws PersistenceRuntimeException
    {
        String allQuery = "FROM ApplicationApproval WHERE userId=:userId and orgId=:orgId AND resourceUuid=:resourceUuid";
        QueryParam[] params = {
                new QueryParam("resourceUuid", resourceUuid, false), 
                new QueryParam("userId", user), 
                new QueryParam("orgId", orgId), 
        };
        // A null device id selects only rows whose userDeviceId is itself null rather than
        // ignoring the device, because an "=:userDeviceId" comparison would not match null
        // columns.
        if (userDeviceId == null) {
            allQuery += " and userDeviceId IS NULL";
        } else {
            allQuery += " and userDeviceId=:userDeviceId";
            // The device parameter is appended only in the non-null branch, so the array holds
            // exactly the named parameters the query string uses.
            params = ArrayUtils.add(params, new QueryParam("userDeviceId", userDeviceId));
        }
        
        // Returns a single object, which may be null when nothing matches, as the @Nullable
        // annotation states.
        return ops.loadObjectByStar(allQuery, params, null);
    }
	
	@Transactional(readOnly = true)
	@Override
	public List<ApplicationApproval> findByUser(int user) throws PersistenceRuntimeException
	{
		String allForUserQuery = "FROM ApplicationApproval WHERE userId=:userId";
		QueryParam[] params = {new QueryParam("userId", user)};
		
		// Passing null for paging leaves the result size up to the ops helper; this query has no
		// org condition at all.
		return ops.loadObjectListByStar(allForUserQuery, params, null, null);
	}
	
	@Override
	@Transactional(readOnly = true)
	public ApplicationApproval findByRequestId(@Nonnull String requestId)
	throws PersistenceRuntimeException
	{
		final String allOutstandingQuery = "FROM ApplicationApproval WHERE requestId=:requestId";
		final QueryParam[] params = { new QueryParam("requestId", requestId) };
		
		return ops.loadObjectByStar(allOutstandingQuery, params, null);
	}

	@Override
	public List<ApplicationApproval> findByRequestIds(int orgId, @Nonnull Collection<String> requestIds)
	{
		// Returning early on an empty collection avoids building an IN clause with no values.
		if (requestIds.isEmpty())
		{
			return Collections.emptyList();
		}
		final List<ApplicationApproval> approvals = new ArrayList<>();
		final String query = "FROM ApplicationApproval WHERE requestId IN (:requestIds)";
		// Ids are queried in chunks and the results are appended in chunk order, so the output is
		// grouped by chunk rather than sorted.
		for (List<String> currentRequestIds : splitInClauseParams(requestIds))
		{
			final QueryParam[] params =
			{ new QueryParam("requestIds", currentRequestIds, true, "requestId") };
			final List<ApplicationApproval> currentResults = ops.loadObjectListByStar(query, params, null, null);
			for (ApplicationApproval approval : currentResults)
			{
				// The org restriction is applied in Java, not in the HQL, so rows from other orgs
				// are fetched and then dropped. Integer.valueOf(...).equals(...) also drops
				// approvals whose org id is null without throwing.
				if (Integer.valueOf(orgId).equals(approval.getOrgId()))
				{
					approvals.add(approval);
				}
			}
		}
		return approvals;
	}

    @Nonnull
	@Transactional(readOnly = true)
	@Override
	public List<ApplicationApproval> findOutstanding(int orgId, @Nullable PagingInfo page) throws PersistenceRuntimeException
	{
		String allOutstandingQuery = "FROM ApplicationApproval WHERE orgId=:orgId AND responseTime IS NULL ORDER BY id";
		QueryParam[] params = {new QueryParam("orgId", orgId)};
		
		return ops.loadObjectListByStar(allOutstandingQuery, params, null, page);
	}

	@Override
	public List<ApplicationApproval> findOutstanding(int orgId, int userId, @Nullable String deviceId, @Nullable UUID nullableResourceUuid)
	{
		final StringBuilder query = new StringBuilder();
		final List<QueryParam> params = new ArrayList<>();
		query.append("FROM ApplicationApproval WHERE responseTime IS NULL AND userId=:userId AND orgId=:orgId ");
		params.add(new QueryParam("orgId", orgId));
		params.add(new QueryParam("userId", userId));
		// A blank or null deviceId adds no device condition and matches every device, unlike
		// findByAppUserDevice, where null matches only rows without a device.
		if (StringUtils.isNotBlank(deviceId))
		{
			query.append(" AND userDeviceId=:userDeviceId ");
			params.add(new QueryParam("userDeviceId", deviceId));
		}
		if (nullableResourceUuid != null)
		{
			query.append(" AND resourceUuid=:resourceUuid ");
			params.add(new QueryParam("resourceUuid", nullableResourceUuid, false));
		}
		// Ordered by createdDate, oldest first, while the other outstanding queries order by id.
		query.append(" ORDER BY createdDate");
		return ops.loadObjectListByStar(query.toString(), params.toArray(new QueryParam[params.size()]), null, null);			
	}

	@Nonnull
	@Transactional(readOnly = true)
	@Override
	public List<ApplicationApproval> findOutstandingForApp(int orgId, UUID resourceUuid, @Nullable PagingInfo page)
	throws PersistenceRuntimeException
	{
		String allOutstandingQuery = "FROM ApplicationApproval WHERE orgId=:orgId AND resourceUuid=:resourceUuid AND responseTime IS NULL ORDER BY id";
		QueryParam[] params = {new QueryParam("orgId", orgId), new QueryParam("resourceUuid", resourceUuid, false)};
		
		return ops.loadObjectListByStar(allOutstandingQuery, params, null, page);
	}
	
	@Transactional(readOnly = true)
	@Override
	public List<ApplicationApproval> findOutstandingByAppUser(int orgId, int userId, UUID resourceUuid, @Nullable PagingInfo page)
	throws PersistenceRuntimeException
	{
		String allOutstandingQuery = "FROM ApplicationApproval WHERE userId=:userId AND orgId=:orgId AND resourceUuid=:resourceUuid "
				+ " AND responseTime IS NULL ORDER BY id";
		QueryParam[] params = {new QueryParam("userId", userId), new QueryParam("orgId", orgId), new QueryParam("resourceUuid", resourceUuid, false)};
		
		return ops.loadObjectListByStar(allOutstandingQuery, params, null, page);
	}
	
	@Nonnull
	@Transactional(readOnly = true)
	@Override
	public List<ApplicationApproval> findOutstandingForUser(int userId, @Nullable PagingInfo page)
	throws PersistenceRuntimeException
	{
		String allOutstandingQuery = "FROM ApplicationApproval WHERE userId=:userId AND responseTime IS NULL ORDER BY id";
		QueryParam[] params = {new QueryParam("userId", userId)};
		
		return ops.loadObjectListByStar(allOutstandingQuery, params, null, page);
	}

	@Transactional
	@Override
	public int deleteApprovalRequests(int orgId, int userId, @Nonnull UUID resourceUuid)
	{
		Preconditions.checkArgument(resourceUuid != null, "Resource uuid can not be null.");
		// The names :param1, :param2, :param3 line up with the order of the Object array passed to
		// batchQuery, so both must change together.
		String hqlQuery = "DELETE ApplicationApproval WHERE orgId=:param1 AND userId=:param2 AND resourceUuid=:param3";

		return batchQuery(hqlQuery, new Object[]{orgId, userId, resourceUuid});
	}

	@Override
	public int deleteApprovalRequests(int orgId, int userId, @Nonnull Collection<UUID> resourceUuids) {
		int deletedApprovals = 0;
		String hqlQuery = "DELETE ApplicationApproval WHERE orgId=:orgId AND userId=:userId AND resourceUuid IN (:resourceUuids)";
		// Each chunk runs as its own update and the returned counts are summed. For example,
		// chunks that delete 3 and 2 rows give 5.
		for (List<UUID> currentResourceUuids : splitInClauseParams(resourceUuids)) {
			QueryParam[] params = {
					new QueryParam("orgId", orgId),
					new QueryParam("userId", userId),
					new QueryParam("resourceUuids", currentResourceUuids, true, "resourceUuid")
			};
			deletedApprovals += ops.runUpdate(hqlQuery, params);
		}
		return deletedApprovals;
	}

	@Override
	public int deleteApprovalRequests(int orgId, UUID resourceUuid, @Nonnull Collection<Integer> userIds) {
		int deletedApprovals = 0;
		// Same chunked delete as above, with the IN list over user ids and a fixed resource.
		String hqlQuery = "DELETE ApplicationApproval WHERE orgId=:orgId AND resourceUuid=:resourceUuid AND userId IN (:userIds)";
		for (List<Integer> currentUserIds : splitInClauseParams(userIds)) {
			QueryParam[] params = {
				new QueryParam("orgId", orgId),
				new QueryParam("resourceUuid", resourceUuid, false),
				new QueryParam("userIds", currentUserIds, true, "userId")
			};
			deletedApprovals += ops.runUpdate(hqlQuery, params);
		}
		return deletedApprovals;
	}

	@Transactional
	@Override
	public int deleteApprovalRequests(int orgId, @Nonnull UUID resourceUuid)
	{
		Preconditions.checkArgument(resourceUuid != null, "Resource uuid can not be null.");
		// The NOT EXISTS subquery does not refer to the outer row, so the delete is all or
		// nothing. If any AppEntitlement exists for this org and resource, zero rows are removed;
		// otherwise every approval for that org and resource is deleted.
		String hqlQuery = "DELETE ApplicationApproval WHERE orgId=:param1 AND resourceUuid=:param2 "
				+ " AND NOT EXISTS (FROM AppEntitlement WHERE orgId=:param1 AND resourceUuid=:param2) ";

		return batchQuery(hqlQuery, new Object[]{orgId, resourceUuid});
	}

	@Nullable
	@Override
	protected Integer getOrgId(@Nonnull ApplicationApproval entity)
	{
		// Gives the base class the org id of a given entity; it is nullable, matching the
		// null-tolerant check in findByRequestIds.
		return entity.getOrgId();
	}

    @Transactional
    @Override
    public int deleteApprovalRequests(int orgId)
    {
        // Removes every approval in the org regardless of user, resource or response state, and
        // returns the row count from batchQuery.
        return batchQuery("DELETE ApplicationApproval WHERE orgId=:param1", new Object[]{orgId});
    }
}
