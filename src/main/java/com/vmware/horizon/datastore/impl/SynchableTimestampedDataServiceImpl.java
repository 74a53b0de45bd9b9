/*
 * Hibernate-backed record service adding sync support on top of timestamped storage. Sync queries
 * go to a SyncOperations instance built for the record class, and deletions also save a
 * DeletedObjectInt row while deleted-object tracking is on. Timestamp changes go to an optional
 * CalculatorNotificationService keyed by org id. Locks come from SyncTokenDataService under a name
 * taken from the concrete class. Subclasses supply a record's org id through getOrgId; without it,
 * single-record updates and touches send no notification.
 */
package com.vmware.horizon.datastore.impl;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecordBase;
import com.vmware.horizon.common.api.components.OrgResourceRef;
import com.vmware.horizon.common.api.datastore.CalculatorNotificationService;
import com.vmware.horizon.common.api.datastore.DataStoreChanges;
import com.vmware.horizon.common.api.datastore.SyncLockInstance;
import com.vmware.horizon.common.api.datastore.SyncPagingInfo;
import com.vmware.horizon.common.api.datastore.SynchableRecordDataService;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;
import com.vmware.horizon.common.utils.collections.Pair;
import com.vmware.horizon.components.calculator.TimeWindow;
import com.vmware.horizon.datastore.impl.helpers.HibernateHelper;
import com.vmware.horizon.datastore.impl.helpers.SyncOperations;
import com.vmware.horizon.datastore.impl.model.DeletedObjectInt;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.log4j.Logger;
import org.hibernate.CacheMode;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * This is a base class to implement a hibernate based DataService that uses timestamps on each record.
 *
 * @param <RECORD> the record type
 */
@Transactional(propagation=Propagation.REQUIRED, rollbackFor={InvalidIdException.class})
public class SynchableTimestampedDataServiceImpl<RECORD extends TimeStampedRecordBase>
	extends TimestampedDataServiceImpl<RECORD>
	implements SynchableRecordDataService<RECORD> {

	private static final Logger log = Logger.getLogger(SynchableTimestampedDataServiceImpl.class);
	// A null org or user is passed to SyncOperations to query without that filter.
	public static final Integer ALL_ORGANIZATIONS = null;
	public static final Integer ALL_USERS = null;

	protected final SyncOperations<RECORD,Integer> syncOps;
	protected final String syncherName;

	@Autowired
	protected SyncTokenDataService syncTokenDataService;

	// Optional bean; when absent, notifyCalculator only logs at debug level.
	@Nullable
	@Autowired(required=false)
	private CalculatorNotificationService calculatorNotificationService;

	public SynchableTimestampedDataServiceImpl(
			Class<RECORD> recordClass,
			String orgIdProperty,
			SessionFactory sessionFactory,
			Long driftTime) {
		super(recordClass, sessionFactory);
		// The syncher name is the record class's simple name, not the service's.
		this.syncherName = recordClass.getSimpleName();
		this.syncOps = new SyncOperations<RECORD,Integer>(
				recordClass,
				orgIdProperty,
				ops,
				driftTime);
	}

	/** {@inheritDoc}
	 * @see com.vmware.horizon.common.api.datastore.SynchableRecordDataService#disableCachingForSession()
	 */
	@Override
	public void disableCachingForSession() {
		// Hibernate's GET mode reads from the second-level cache but does not add entries read in
		// this session.
		currentSession().setCacheMode(CacheMode.GET);
	}

	/** {@inheritDoc}
	 * @see SynchableRecordDataService#delete(com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecordBase)
	 */
	@Override
	public RECORD delete(RECORD record) throws PersistenceRuntimeException, InvalidIdException {
		return delete(record, false);
	}

	/** {@inheritDoc}
	 * @see SynchableRecordDataService#delete(com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecordBase, boolean)
	 */
	@Override
	@Nonnull
	public RECORD delete(@Nonnull RECORD record, boolean verifyTimestamps) throws InvalidIdException {
		// Records deleted through this path carry no associated id, org, user, group or resource.
		// Since orgId is null, no calculator notification is sent.
		return delete(record, verifyTimestamps, NULL_ASSOCIATED_ID, null/*no org id*/, NULL_RESOURCE_UUID);
	}

	/** {@inheritDoc}
	 * @see com.vmware.horizon.common.api.datastore.SynchableRecordDataService#getSyncherName()
	 */
	@Override
	public String getSyncherName() {
		return syncherName;
	}

	/** {@inheritDoc}
	 * @see com.vmware.horizon.common.api.datastore.SynchableRecordDataService#currentWindow(long)
	 */
	@Override
	@Transactional(readOnly=true)
	@Nonnull
	public TimeWindow currentWindow(long since) {
		return syncOps.currentWindow(since);
	}


	@Transactional(readOnly=true)
	@Override
	@Nonnull
	public DataStoreChanges<Integer> findUpdatedRecords(@Nonnull TimeWindow timeWindow, @Nullable SyncPagingInfo pageInfo) {
		return syncOps.findUpdatedRecordsForWindow(timeWindow, pageInfo, isDeletedObjectTrackingEnabled());
	}


	@Override
	public DataStoreChanges<Integer> findUpdatedRecords(
			int orgId,
			TimeWindow timeWindow,
			SyncPagingInfo pageInfo) {
		return syncOps.findUpdatedRecordsForWindow(orgId, timeWindow, pageInfo, isDeletedObjectTrackingEnabled());
	}


	@Override
	@Transactional(readOnly=true)
	@Nonnull
	public Pair<List<DeletedObjectInt>,Long> findDeletedRecordsForUserForWindow(
			int orgId,
			@Nonnull TimeWindow timeWindow,
			@Nullable SyncPagingInfo pageInfo,
			@Nullable Integer userId) {
		// With tracking off, returns an empty list and a null last id. This pair is accepted by
		// the DataStoreChanges rule that the id may be null only for an empty list.
		if (! isDeletedObjectTrackingEnabled()) {
			return new Pair<List<DeletedObjectInt>, Long>(new ArrayList<DeletedObjectInt>(0), null);
		}
		return syncOps.findDeletedRecordsForWindow(orgId, timeWindow, pageInfo, userId);
	}

	@Override
	@Transactional(readOnly=true)
	@Nonnull
	public Pair<List<DeletedObjectInt>,Long> findDeletedRecordsForWindow(
			@Nonnull TimeWindow timeWindow,
			@Nullable SyncPagingInfo pageInfo) {
		if (! isDeletedObjectTrackingEnabled()) {
			return new Pair<List<DeletedObjectInt>, Long>(new ArrayList<DeletedObjectInt>(0), null);
		}
		// Unlike the per-user variant, this searches across every organization and user.
		return syncOps.findDeletedRecordsForWindow(ALL_ORGANIZATIONS, timeWindow, pageInfo, ALL_USERS);
	}


	@Override
	@Transactional(readOnly=true)
	public long getLatestTimestamp() {
		return syncOps.getLatestTimestamp();
	}

	@Nonnull
	@Override
	public SyncLockInstance obtainLockInstance(long millisToLockFor) {
		// Every instance of the same concrete class uses the same lock name, so they contend for
		// one lock.
		return syncTokenDataService.obtainLockInstance(getLockName(), millisToLockFor);
	}

	@Nonnull
	@Override
	public List<OrgResourceRef> findOrgResourceRefsByDeletedIds(@Nonnull Collection<Integer> deletedIds) {
		// Early out
		if (! isDeletedObjectTrackingEnabled()) {
			return Collections.emptyList();
		}
		return syncOps.findOrgResourceRefsByDeletedIds(deletedIds);
	}


	@Override
	protected void updateTimestamp(@Nonnull RECORD timeStampedRecord, boolean includeCreated) {
		super.updateTimestamp(timeStampedRecord, includeCreated);
		// Runs after the superclass sets the new timestamp, so the notification carries the
		// updated value. With the base getOrgId this is a no-op.
		notifyCalculator( getOrgId(timeStampedRecord), timeStampedRecord.getTimestamp() );
	}

	@Override
	@Nonnull
	public Timestamp touch(@Nonnull Integer id) {
		Timestamp timestamp =  super.touch(id);
		try {
			// The record is reloaded to read its org and stored timestamp. An invalid id is
			// ignored, and the touch timestamp is still returned.
			RECORD record = loadById(id);
			notifyCalculator( getOrgId(record), record.getTimestamp() );
		} catch (InvalidIdException e) {
			// Nothing to do here
		}
		return timestamp;
	}

	@Override
	@Nonnull
	public Timestamp touch(@Nonnull Collection<Integer> ids) {
		// Bulk touch without an org is refused. Callers must use touch(orgId, ids) so the org can
		// be notified.
		throw new UnsupportedOperationException();
	}

	@Override
	public void touch(int orgId, @Nonnull Collection<Integer> ids) {
		super.touch(ids);
		// A fresh timestamp is used for the whole batch instead of the individual records'
		// timestamps.
		notifyCalculator(orgId, HibernateHelper.createUniqueTimestamp1());
	}

	protected void notifyCalculator(
			@Nullable Integer orgId,
			Timestamp timestamp) {
		// Records with no known org are never reported. The timestamp is sent in nanoseconds
		// against the record class.
		if (orgId != null) {
			if (calculatorNotificationService != null) {
				calculatorNotificationService.setLatestUpdateTimestamp(
						recordClass,
						orgId,
						HibernateHelper.timestampToNanos(timestamp));
			} else {
				log.debug("CalculatorNotificationService is not enabled");
			}
		}
	}

	protected @Nullable Integer getOrgId(@Nonnull RECORD recordToArchive) {
		// Base behaviour: org unknown. Subclasses override this to enable notifications on update
		// and touch.
		return null;
	}

	protected RECORD delete(
			@Nonnull RECORD record,
			boolean verifyTimestamps,
			@Nullable Integer associatedId,
			@Nullable Integer orgId,
			@Nullable UUID resourceUuid
	) throws InvalidIdException {
		return delete(record, verifyTimestamps, associatedId, orgId, null, null, resourceUuid);
	}
	
	protected RECORD delete(
			@Nonnull RECORD record,
			boolean verifyTimestamps,
			@Nullable Integer associatedId,
			@Nullable Integer orgId,
			Integer userId,
			Integer groupId,
			@Nullable UUID resourceUuid
	) throws InvalidIdException {
		// The record is deleted first. The tracking row is saved in the same session afterwards,
		// so under the class-level REQUIRED transaction a later failure rolls back both.
		RECORD deletedRecord = super.delete(record, verifyTimestamps);
		if (isDeletedObjectTrackingEnabled()) {
			// The deleted-object row gets its own fresh timestamp, not the record's last update
			// time, so sync readers see the deletion at the moment it happened.
			DeletedObjectInt deletedObj = new DeletedObjectInt(syncOps.getDeletedObjectType(),
					record.getId(),
					HibernateHelper.createUniqueTimestamp1(),
					associatedId,
					orgId,
					userId,
					groupId,
					resourceUuid);
			// Notification uses the deletion time and is skipped when orgId is null.
			notifyCalculator(orgId, deletedObj.getDeletedTime());

			currentSession().save(deletedObj);
		}
		return deletedRecord;
	}

	@Override
	public final String getLockName() {
		// Uses the runtime class, so each subclass gets its own lock name. It is final so the name
		// cannot drift between instances.
		return getClass().getCanonicalName();
	}

	@Override
	public boolean isDeletedObjectTrackingEnabled() {
		// Tracking is on in this base class. Subclasses can override this to stop writing deletion
		// rows and make the deleted-record queries return empty results.
		return true;
	}

}
