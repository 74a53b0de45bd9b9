/*
 * Manages named locks stored as SyncTokenLock rows, one row per lock name. A holder takes or
 * renews a lock with a conditional UPDATE that writes a fresh random token and an expiry time. The
 * UPDATE only matches when the row has no token, has expired, or still carries the caller's token.
 * obtainLockInstance makes sure the row exists and then returns an inner handle bound to this
 * service; the handle's lock() acquires or renews, and holdsLock re-reads the row to compare
 * tokens. ADD_RECORD and DELETE_RECORD are callbacks handed to HibernateOperations; they stamp
 * creation fields or delete, optionally checking the timestamp.
 */
package com.vmware.horizon.datastore.impl;

import com.google.common.base.Preconditions;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.HibernateTransaction;
import com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecord;
import com.vmware.horizon.common.api.datastore.SyncLockInstance;
import com.vmware.horizon.common.api.datastore.exceptions.ConcurrentUpdateException;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;
import com.vmware.horizon.common.utils.collections.Pair;
import com.vmware.horizon.components.calculator.util.CalculatorUtils;
import com.vmware.horizon.datastore.impl.helpers.HibernateHelper;
import com.vmware.horizon.datastore.impl.helpers.HibernateMethod;
import com.vmware.horizon.datastore.impl.helpers.HibernateOperations;
import com.vmware.horizon.datastore.impl.helpers.QueryParam;
import com.vmware.horizon.datastore.impl.model.SyncTokenLock;

import java.sql.Timestamp;
import java.util.Date;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;
import javax.annotation.concurrent.ThreadSafe;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.springframework.stereotype.Repository;

@Repository ("syncTokenDataService")
public class SyncTokenDataService
{
   // Per-caller handle for one lock name. lockToken is the token from the last successful
   // obtainLock and is read and written only inside this object's monitor.
   @ThreadSafe public class SyncLockInstanceImpl
      implements SyncLockInstance
   {
      public final String lockName;

      public final String instanceName;

      public final long millisToLockFor;

      /**
       * Volatile so getExpirationTimestamp can read it without synchronizing. It is null before
       * the first successful lock and again after a failed attempt.
       */
      private volatile Long expirationTimestamp;

      @GuardedBy ("this") protected UUID lockToken = null;

      public SyncLockInstanceImpl(@Nonnull String lockName, @Nonnull String instanceName, long millisToLockFor)
      {
         this.lockName = lockName;
         this.instanceName = instanceName;
         this.millisToLockFor = millisToLockFor;
      }

      @Override synchronized public boolean lock()
         throws PersistenceRuntimeException
      {
         // Passing the held token lets a renewal succeed before expiry, through the
         // currToken=existingToken branch. A failed attempt sets both fields to null, so this
         // handle drops its claim even if the row still holds the old token.
         final Pair<UUID, Long> lockInfo = obtainLock(lockToken);
         lockToken = lockInfo == null ? null : lockInfo.getFirst();
         expirationTimestamp = lockInfo == null ? null : lockInfo.getSecond();

         return lockToken != null;
      }

      @Override public Long getExpirationTimestamp()
      {
         return expirationTimestamp;
      }

      /**
       * {@inheritDoc}
       */
      @Override synchronized public boolean holdsLock(final long timeWindow)
         throws PersistenceRuntimeException
      {
         // A handle that never acquired the lock, or lost it on a failed renewal, is answered
         // without a database read.
         if (lockToken == null)
         {
            return false;
         }

         SyncTokenLock syncTokenLock = loadByLockName(lockName);
         // At least timeWindow milliseconds must remain before expiry. For example, with
         // lockedUntil=10000 and timeWindow=2000, the result is true at now=7999 (8000 > 7999) and
         // false at now=8000.
         return syncTokenLock != null && lockToken.equals(syncTokenLock.getCurrToken()) &&
                (syncTokenLock.getLockedUntil() - timeWindow) > System.currentTimeMillis();
      }

      protected synchronized Pair<UUID, Long> obtainLock(UUID currToken)
         throws PersistenceRuntimeException
      {
         return SyncTokenDataService.this.obtainLock(lockName, instanceName, currToken, millisToLockFor);
      }

      synchronized public void deleteLock()
         throws ConcurrentUpdateException, InvalidIdException, PersistenceRuntimeException
      {
         // Removes the row shared by every handle with this lock name, so all of them lose the
         // lock. A later obtainLockInstance recreates the row through assureLockForName.
         final SyncTokenLock lock = SyncTokenDataService.this.loadByLockName(lockName);
         SyncTokenDataService.this.delete(lock);
      }
   }

   // Typed to SyncTokenLock rows with Integer ids. DELETE_RECORD relies on this when it casts the
   // id.
   protected final HibernateOperations<SyncTokenLock, Integer> ops;

   public SyncTokenDataService()
   {
      this(null);
   }

   public SyncTokenDataService(final SessionFactory sessionFactory)
   {
      ops = new HibernateOperations<>(sessionFactory);
   }

   public SyncTokenLock add(@Nonnull SyncTokenLock record)
      throws PersistenceRuntimeException
   {
      return ops.doAdd(record, ADD_RECORD);
   }

   public SyncTokenLock delete(@Nonnull SyncTokenLock record)
      throws PersistenceRuntimeException, ConcurrentUpdateException, InvalidIdException
   {
      // The false flag sends DELETE_RECORD down the plain session-delete path, without the
      // timestamp comparison.
      return ops.runHibernateMethod(record, false, DELETE_RECORD);
   }

   @Nullable public SyncTokenLock loadByLockName(@Nonnull String lockName)
      throws PersistenceRuntimeException
   {
      String query = "FROM SyncTokenLock where lockName=:lockName";
      QueryParam[] params = new QueryParam[]{new QueryParam("lockName", lockName)};
      // The method is annotated nullable, and assureLockForName treats a null result as a missing
      // row.
      return ops.loadByStar(query, params, null, null);
   }

   @Nonnull public SyncTokenLock assureLockForName(@Nonnull String lockName)
      throws PersistenceRuntimeException
   {
      SyncTokenLock lock = loadByLockName(lockName);
      // Two nodes can both find no row and both try to insert. The loser's add throws, so the row
      // is re-read, and the error is rethrown only if the row is still absent.
      if (lock == null)
      {
         lock = new SyncTokenLock(lockName, CalculatorUtils.getCurrentNodeName(), null);
         try
         {
            lock = add(lock);
         }
         catch (PersistenceRuntimeException spe)
         {
            lock = loadByLockName(lockName);
            if (lock == null)
            {
               throw spe;
            }
         }
      }

      return lock;
   }

   private Pair<UUID, Long> obtainLock(@Nonnull String lockName, @Nonnull String instanceName, @Nullable UUID currToken,
                                       long lockTime)
      throws PersistenceRuntimeException
   {
      long currTime = System.currentTimeMillis();
      UUID newToken = UUID.randomUUID();
      // Expiry is an absolute time in milliseconds. For example, currTime=1000 and lockTime=30000
      // give lockedUntil=31000.
      long lockExpirationTimestamp = (currTime + lockTime);

      // if we don't have a currToken make something up.
      if (currToken == null)
      {
         // A freshly generated random token cannot equal a stored one. A first-time caller can
         // therefore only win through the null-token or expired branches.
         currToken = newToken;
      }

      // Acquisition and takeover happen in one statement, so two callers racing for an expired
      // lock cannot both match. After the first update writes a future lockedUntil and a new
      // token, the second caller's conditions fail.
      String query =
         "UPDATE SyncTokenLock SET currToken = :newToken, lockedUntil=:newLockTime, instanceName=:newInstanceName WHERE lockName = :lockName " +
         "AND ((currToken IS NULL) OR (lockedUntil<:currTime) OR (currToken=:existingToken))";

      QueryParam[] params = new QueryParam[]{
         new QueryParam("newToken", newToken, true),
         new QueryParam("newLockTime", lockExpirationTimestamp),
         new QueryParam("lockName", lockName),
         new QueryParam("currTime", currTime),
         new QueryParam("existingToken", currToken, true),
         new QueryParam("newInstanceName", instanceName)};

      // check that we've only updated the numUpdates that we expect to have updated.
      int updates = ops.runUpdate(query, params);
      // A lock name is expected to identify a single row. More than one updated row is reported as
      // an error instead of being treated as acquired.
      if (updates > 1)
      {
         throw new PersistenceRuntimeException("Error getting a sync lock.  Ran sync query with \n" +
                                               StringUtils.join(params, ", ") +
                                               "\nAnd got " +
                                               updates +
                                               " updates.  There should be at MOST 1 update.");
      }

      // if we actually updated one instance then we had a successful accesses and should return success
      return updates == 1 ? new Pair<>(newToken, lockExpirationTimestamp) : null;
   }

   // Overwrites lockedUntil whatever token is held. A past time lets the next obtainLock take over
   // through lockedUntil<currTime. The stored token is left unchanged, so the current holder can
   // still renew.
   public boolean forceResetLock(@Nonnull String lockName, long lockedUntilTime)
      throws PersistenceRuntimeException
   {
      String query =
         "UPDATE SyncTokenLock SET lockedUntil = :lockedUntilTimeParam WHERE lockName = :lockNameParam";

      QueryParam[] params = new QueryParam[]{
         new QueryParam("lockedUntilTimeParam", lockedUntilTime),
         new QueryParam("lockNameParam", lockName)};

      int numRecsUpdated = ops.runUpdate(query, params);
      if (numRecsUpdated > 1)
      {
         throw new PersistenceRuntimeException("Error writing a sync lock.  Ran sync query with \n" +
                                               StringUtils.join(params, ", ") +
                                               "\nAnd got " +
                                               numRecsUpdated +
                                               " updates.  There should be at MOST 1 update.");
      }

      // Returns false when no row exists for the name.
      return numRecsUpdated == 1;
   }

   @Nonnull public SyncLockInstance obtainLockInstance(String lockName, long millisToLockFor)
      throws PersistenceRuntimeException
   {
      // A positive duration is required; zero would produce a lock that is already expired when
      // taken.
      Preconditions.checkArgument(millisToLockFor > 0);
      // obtainLock only UPDATEs, so the row has to exist before any handle tries to lock.
      assureLockForName(lockName);

      return new SyncLockInstanceImpl(lockName, CalculatorUtils.getCurrentNodeName(), millisToLockFor);
   }

   // Stamps the timestamp and createdDate before saving; the verifyTimestamps flag is ignored.
   public static final HibernateMethod<TimeStampedRecord> ADD_RECORD = new HibernateMethod<TimeStampedRecord>()
   {
      @Override
      public void apply(@Nonnull TimeStampedRecord timeStampedRecord, boolean verifyTimestamps,
                        @Nonnull HibernateTransaction txn)
      {
         Preconditions.checkNotNull(timeStampedRecord, "Method called without a timeStampedRecord");
         setupCreationFields(timeStampedRecord);
         txn.getSession().save(timeStampedRecord);
      }
   };

   public static final HibernateMethod<TimeStampedRecord> DELETE_RECORD = new HibernateMethod<TimeStampedRecord>()
   {
      @Override public void apply(final TimeStampedRecord timeStampedRecord, boolean verifyTimestamps,
                                  final HibernateTransaction txn)
         throws ConcurrentUpdateException
      {
         if (!verifyTimestamps)
         {
            // Delete with potential for stale data and thus ConcurrentUpdateException
            txn.getSession().delete(timeStampedRecord);
            // The flush pushes the delete to the database inside this call, so a stale-data
            // failure surfaces here.
            txn.getSession().flush();
         }
         else
         {
            // The stored timestamp is compared in the nanosecond long form produced by
            // HibernateHelper.
            final long _initialTimestamp = HibernateHelper.timestampToNanos(timeStampedRecord.getTimestamp());

            final String hql = "delete " + timeStampedRecord.getClass()
                                                            .getSimpleName() + " where id=:id and timestamp=:timestamp";
            final Query query = txn.getSession().createQuery(hql);
            // The id is cast to Integer, which matches the Integer key type of ops.
            query.setInteger("id", (Integer) timeStampedRecord.getId()).setLong("timestamp", _initialTimestamp);

            final int updatedRecords = query.executeUpdate();

            // Zero deleted rows means the row is gone or its timestamp changed after this copy was
            // loaded.
            if (updatedRecords == 0)
            {
               // Concurrent modification exception
               throw new ConcurrentUpdateException();
            }
         }
      }
   };

   /* HIBERNATE METHODS */

   protected static void setupCreationFields(@Nonnull TimeStampedRecord timeStampedRecord)
   {
      // Creation stamping requires a record that has never had a createdDate. updateTimestamp then
      // repeats this check with includeCreated set to true.
      Preconditions.checkArgument(timeStampedRecord.getCreatedDate() == null,
                                  "CreatedDate MUST be null on the record when the includeCreated flag is set.");
      updateTimestamp(timeStampedRecord, true);
   }

   protected static void updateTimestamp(@Nonnull TimeStampedRecord timeStampedRecord, boolean includeCreated)
   {
      // In the update case, this is less obvious.
      Preconditions.checkArgument(!includeCreated || timeStampedRecord.getCreatedDate() == null,
                                  "CreatedDate MUST be null on the record when the includeCreated flag is set.");
      final Timestamp ts = HibernateHelper.createUniqueTimestamp1();

      timeStampedRecord.setTimestamp(ts);
      if (includeCreated)
      {
         // createdDate is built from the same instant as the new timestamp, but new
         // Timestamp(long) keeps only millisecond precision, so any finer nanos from ts are
         // dropped.
         final Date createDate = new Timestamp(ts.getTime());
         timeStampedRecord.setCreatedDate(createDate);
      }
   }
}
