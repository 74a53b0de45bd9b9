package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecordBase;
import com.vmware.horizon.common.api.components.OrgResourceRef;
import com.vmware.horizon.common.utils.collections.Pair;
import com.vmware.horizon.components.calculator.TimeWindow;
import com.vmware.horizon.datastore.impl.model.DeletedObjectInt;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface SynchableRecordDataService<RECORD extends TimeStampedRecordBase> extends TimeStampedRecordDataService<RECORD> {

	/**
	 * Return a single word name that identifies this table.
	 * @return syncher name
	 */
	String getSyncherName();

	/**
	 * Returns the latest timestamp value (epoch millis) from any records within the database
	 * @return the latest timestamp value (epoch millis) from any records within the database
	 */
	long getLatestTimestamp();

	/**
	 * Returns the current timew window of objects currently in the database (started instant specified by since)
	 * @param since the start of the timewindow in epoch millis
	 * @return
	 */
	@Nonnull
	TimeWindow currentWindow(long since);

	/**
	 * Returns the list of objects that have been updated since the provided window
	 * @param timeWindow the time window to search
	 * @return list of new/updated objects
	 */
	@Nonnull
	DataStoreChanges<Integer> findUpdatedRecords(@Nonnull TimeWindow timeWindow,
			@Nullable SyncPagingInfo pageInfo);


	/**
	 * This works like the overload above but is restricted to one organization.
	 */
	@Nonnull
	DataStoreChanges<Integer> findUpdatedRecords(int orgId, @Nonnull TimeWindow timeWindow,
			@Nullable SyncPagingInfo pageInfo);

	/**
	 * Returns the objects of the given org and user that have been deleted within the provided window
	 * @param timeWindow the time window to search
	 */
	// TODO Make package local
	Pair<List<DeletedObjectInt>,Long> findDeletedRecordsForUserForWindow(
			int orgId,
			@Nonnull TimeWindow timeWindow,
			@Nullable SyncPagingInfo pageInfo,
			@Nullable Integer userId);

	/**
	 * Returns the objects that have been deleted within the provided window
	 * @param timeWindow the time window to search
	 */
	// TODO Make package local
	@Nonnull Pair<List<DeletedObjectInt>,Long> findDeletedRecordsForWindow(
			@Nonnull TimeWindow timeWindow,
			@Nullable SyncPagingInfo pageInfo);

	/**
	 * Obtains a sync lock to perform operations on the object.
	 *
	 * @param millisToLockFor number of millis to lock this sync insance
	 * @return the lock instance
	 */
	@Nonnull SyncLockInstance obtainLockInstance(long millisToLockFor);

	// TODO - Move to SyncOperations
	@Nonnull List<OrgResourceRef> findOrgResourceRefsByDeletedIds(@Nonnull Collection<Integer> deletedIds);

	/**
	 * Limits caching for the current session only.
	 */
	void disableCachingForSession();

	/**
	 * This is the name under which obtainLockInstance takes the sync lock.
	 */
	String getLockName();

	/**
	 * When false, deletions are not recorded for later sync.
	 */
	boolean isDeletedObjectTrackingEnabled();


	/**
	 * The orgId is taken as given rather than read from the records.
	 */
	void touch(int orgId, @Nonnull Collection<Integer> ids);

	/**
	 * These are named nulls for the optional id arguments, so calls read as intent rather than
	 * bare null.
	 */
	static final Integer NULL_USER_ID = null;
	static final Integer NULL_GROUP_ID = null;
	static final Integer NULL_ASSOCIATED_ID = null;
	static final UUID NULL_RESOURCE_UUID = null;

}
