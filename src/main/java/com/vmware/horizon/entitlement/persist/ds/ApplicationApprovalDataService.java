/*
 * Declares the persistence operations for application approval records: finders by app, user,
 * device and request id, finders for approvals still outstanding, and deletes by org, user,
 * resource or user list. Most finders take optional paging.
 */
package com.vmware.horizon.entitlement.persist.ds;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.datastore.SynchableRecordDataService;
import com.vmware.horizon.entitlement.persist.entity.ApplicationApproval;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Approval records are mostly scoped by org. findByUser, findOutstandingForUser and findByRequestId
 * take no org id.
 */
public interface ApplicationApprovalDataService extends SynchableRecordDataService<ApplicationApproval> {
	@Nonnull
	List<ApplicationApproval> findByApp(int orgId, UUID resourceUuid,
			PagingInfo pagingInfo) throws PersistenceRuntimeException;

	/**
	 * Unlike its list-returning siblings, this finder is marked Nullable, so callers must check
	 * for null before use.
	 */
	@Nullable
	List<ApplicationApproval> findByAppUser(int orgId, int userId,
			UUID resourceUuid) throws PersistenceRuntimeException;

	/**
	 * Device id can be null.
	 */
	@Nullable
	ApplicationApproval findByAppUserDevice(int orgId, int userId,
			UUID resourceUuid, @Nullable String deviceId) throws PersistenceRuntimeException;

	@Nonnull
	List<ApplicationApproval> findByUser(int userId)
			throws PersistenceRuntimeException;

	@Nullable
	ApplicationApproval findByRequestId(@Nonnull String requestId) throws PersistenceRuntimeException;

	@Nonnull
	List<ApplicationApproval> findOutstanding(int orgId,
			@Nullable PagingInfo pagingInfo) throws PersistenceRuntimeException;

	/**
	 * This overload takes a nullable device id and resource UUID and declares no
	 * PersistenceRuntimeException, unlike the other outstanding finders.
	 */
	@Nonnull
	List<ApplicationApproval> findOutstanding(int orgId, int userId, @Nullable String deviceId, @Nullable UUID resourceUuid);

	@Nonnull
	List<ApplicationApproval> findOutstandingForApp(int orgId, UUID resourceUuid,
			@Nullable PagingInfo pagingInfo) throws PersistenceRuntimeException;

	@Nonnull
	List<ApplicationApproval> findOutstandingByAppUser(int orgId, int userId, UUID resourceUuid,
			@Nullable PagingInfo pagingInfo) throws PersistenceRuntimeException;

	@Nonnull
	List<ApplicationApproval> findOutstandingForUser(int userId,
			@Nullable PagingInfo pagingInfo) throws PersistenceRuntimeException;

	/**
	 * Each delete overload returns an int. The overloads narrow the delete by user with one or
	 * many resources, by resource with many users, by resource alone, or by the whole org.
	 */
	int deleteApprovalRequests(int orgId, int userId, @Nonnull UUID resourceUuid);
	int deleteApprovalRequests(int orgId, int userId, @Nonnull Collection<UUID> resourceUuids);
	int deleteApprovalRequests(int orgId, UUID resourceUuid, @Nonnull Collection<Integer> userIds);
	int deleteApprovalRequests(int orgId, @Nonnull UUID resourceUuid);

	int deleteApprovalRequests(int orgId);
	/**
	 * Unlike findByRequestId, this lookup is scoped to one org and takes many request ids at once.
	 */
	List<ApplicationApproval> findByRequestIds(int orgId, @Nonnull Collection<String> requestIds);
}
