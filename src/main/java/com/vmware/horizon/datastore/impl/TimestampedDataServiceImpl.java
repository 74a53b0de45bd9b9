package com.vmware.horizon.datastore.impl;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.RecordBase;
import com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecord;
import com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecordBase;
import com.vmware.horizon.common.api.datastore.TimeStampedRecordDataService;
import com.vmware.horizon.common.api.datastore.exceptions.ConcurrentUpdateException;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;
import com.vmware.horizon.common.utils.collections.Pair;
import com.vmware.horizon.datastore.L2CacheEvictor;
import com.vmware.horizon.datastore.impl.helpers.HibernateHelper;
import com.vmware.horizon.datastore.impl.helpers.HibernateOperations;
import com.vmware.horizon.datastore.impl.helpers.StaleOperations;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.ThreadSafe;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.engine.spi.SessionImplementor;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.Type;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * The timestamp doubles as an optimistic-concurrency version. InvalidIdException also rolls the
 * transaction back.
 */
@Transactional (propagation = Propagation.REQUIRED, rollbackFor = InvalidIdException.class)
@ThreadSafe public class TimestampedDataServiceImpl<RECORD extends TimeStampedRecordBase>
   extends RecordDataServiceImpl<RECORD, Integer>
   implements TimeStampedRecordDataService<RECORD>
{
   protected final StaleOperations<RECORD> staleOps;

   @Autowired (required = false) @Lazy private L2CacheEvictor l2CacheEvictor;

   public TimestampedDataServiceImpl(final Class<RECORD> recordType, final SessionFactory sessionFactory)
   {
      super(recordType, Integer.class, sessionFactory);
      staleOps = new StaleOperations<>(ops, recordType);
   }

   @Override @Nonnull public RECORD add(@Nonnull RECORD instance)
   {
      // Generated ids only. addWithOwnId skips this check for callers that set the id themselves.
      Preconditions.checkArgument(instance.getId() == null, "ID MUST NOT be set before creation.");
      updateTimestamp(instance, true);
      return super.add(instance);
   }

   @Nonnull public RECORD addWithOwnId(@Nonnull RECORD instance)
   {
      // Fails if the record already carries a created date, since includeCreated is true.
      updateTimestamp(instance, true);
      return super.add(instance);
   }

   @Override public RECORD update(@Nonnull RECORD instance)
      throws InvalidIdException
   {
      return update(instance, false);
   }

   @Override @Nonnull
   public RECORD update(@Nonnull RECORD timeStampedRecord, boolean verifyTimestamps)
      throws InvalidIdException
   {
      return update(timeStampedRecord, verifyTimestamps, true);
   }

   @Override
   @Nonnull
   public RECORD update(@Nonnull final RECORD timeStampedRecord, final boolean verifyTimestamps, final boolean updateTimestamp)
      throws InvalidIdException
   {
      final Session session = currentSession();
      // Must be captured before updateTimestamp overwrites it. The verified update matches on the
      // timestamp as loaded, not the new one.
      final long initialTimestamp = HibernateHelper.timestampToNanos(timeStampedRecord.getTimestamp());

      boolean includeCreatedDate = false;

      // Records saved without a created date get one on their next update.
      if (timeStampedRecord.getCreatedDate() == null)
      {
         includeCreatedDate = true;
      }

      // With updateTimestamp false and verification on, the stored timestamp is both matched and
      // written unchanged.
      if (updateTimestamp)
      {
         updateTimestamp(timeStampedRecord, includeCreatedDate);
      }

      if (!verifyTimestamps)
      {
         // Unverified path: the last writer wins even if the row changed since it was loaded.
         session.update(timeStampedRecord);
         flushSession(timeStampedRecord.getId());
      }
      else
      {
         applyUpdateWithTimestampVerification(timeStampedRecord, session, initialTimestamp);
      }

      return timeStampedRecord;
   }

   @Override public RECORD delete(@Nonnull RECORD instance)
      throws PersistenceRuntimeException, InvalidIdException
   {
      return delete(instance, false);
   }

   @Override @Nonnull
   public RECORD delete(@Nonnull RECORD timeStampedRecord, boolean verifyTimestamps)
      throws InvalidIdException
   {
      if (!verifyTimestamps)
      {
         return super.delete(timeStampedRecord);
      }

      // The row is deleted only when id and timestamp both still match. Cache eviction happens
      // only on this verified path; the unverified path leaves it to super.delete.
      final int updatedRecords = batchQuery("delete " + entityName + " where id=:param1 and timestamp=:param2",
                                            timeStampedRecord.getId(), timeStampedRecord.getTimestamp());
      if (updatedRecords == 0)
      {
         // Concurrent modification exception
         throw new ConcurrentUpdateException();
      }

      evictL2CacheEntries(Collections.singletonList(timeStampedRecord.getId()));

      return timeStampedRecord;
   }

   /**
    * Touch the object, causing its timestamp to be updated. Useful for objects that may still be in use but have old timestamps
    * and might get purged from the database.
    *
    * @param id is the id of the object to touch
    *
    * @return the new timestamp (also returned when no object with the id exists)
    */
   @Nonnull
   public Timestamp touch(@Nonnull final Integer id)
   {
      // Created before the lookup, so an unknown id still yields a timestamp. The
      // InvalidIdException is swallowed and nothing is written.
      final Timestamp newTimestamp = HibernateHelper.createUniqueTimestamp1();

      try
      {
         final RECORD record = loadById(id);

         record.setTimestamp(newTimestamp);

         currentSession().update(record);

      }
      catch (InvalidIdException e)
      { }

      return newTimestamp;
   }

   /**
    * Multi-touch the object set, causing their timestamps to be updated. Useful for objects that may still be in use but have old
    * timestamps and might get purged from the database.
    *
    * @param ids is the set ids of the objects to touch
    *
    * @return the new timestamp of the objects
    */
   @Nonnull
   public Timestamp touch(@Nonnull final Collection<Integer> ids)
   {
      return touchEntities(ids);
   }

   /**
    * Find stale entities based on their timestamps.
    *
    * @param records the records whose timestamps are checked
    *
    * @return set of IDs of stale entities
    */
   @Transactional (readOnly = true)
   @Nonnull
   public Set<Integer> findStale(@Nonnull Collection<RECORD> records)
   {
      return staleOps.findStale(records);
   }

   /* HIBERNATE METHODS */

   protected void updateTimestamp(@Nonnull RECORD timeStampedRecord, boolean includeCreated)
   {
      // In the update case, this is less obvious.
      Preconditions.checkArgument(!includeCreated || timeStampedRecord.getCreatedDate() == null,
                                  "CreatedDate MUST be null on the record when the includeCreated flag is set.");
      final Timestamp ts = HibernateHelper.createUniqueTimestamp1();

      timeStampedRecord.setTimestamp(ts);
      if (includeCreated)
      {
         final Date createDate = new Timestamp(ts.getTime());
         timeStampedRecord.setCreatedDate(createDate);
      }
   }

   /**
    * Applies the update to the given timeStampedRecord and imposes the requirement that the timestamp in the
    * timeStampedRecord is the same as the timestamp of the record in the DB. This means that if another iteration of the
    * timeStampedRecord is written in the database between this timeStampedRecord was last read and this call, the timestamps
    * will not match and a ConcurrentUpdateException is thrown.
    *
    * @param timeStampedRecord            is the timeStampedRecord to update in the database.
    * @param session                      is the session of this database transaction
    * @param initialTimestampAsInt is the initial timestamp that we expect on the timeStampedRecord in the database.  This represents the
    *                                     timestamp of the timeStampedRecord if it had not been altered since it was loaded.
    *
    * @throws ConcurrentUpdateException
    */
   private void applyUpdateWithTimestampVerification(@Nonnull TimeStampedRecord timeStampedRecord,
                                                     @Nonnull Session session, long initialTimestampAsInt)
      throws ConcurrentUpdateException
   {
      // The record is written through an HQL update, so it is detached from the session first.
      session.evict(timeStampedRecord);
      final org.hibernate.metadata.ClassMetadata cm =
         session.getSessionFactory().getClassMetadata(timeStampedRecord.getClass());

      Map<String, Pair<Object, Type>> params = new HashMap<>();

      // Produces, for example, "update Foo obj set  name=:prop0, timestamp=:prop2 where obj.id=:id
      // and obj.timestamp=:timestamp". The SET part carries the new timestamp; the WHERE part
      // carries the one loaded.
      StringBuilder hql =
         new StringBuilder().append("update ")
                            .append(entityName)
                            .append(" obj set ")
                            .append(generateSetPartOfHql(cm, session, timeStampedRecord, params))
                            .append(" where obj.id=:id and obj.timestamp=:timestamp");

      Query query = session.createQuery(hql.toString());
      for (Map.Entry<String, Pair<Object, Type>> currEntry : params.entrySet())
      {
         query.setParameter(currEntry.getKey(), currEntry.getValue().getFirst(), currEntry.getValue().getSecond());
      }
      // Bound as the nanosecond long from HibernateHelper, the same form used in DELETE_RECORD.
      query.setParameter("id", timeStampedRecord.getId()).setLong("timestamp", initialTimestampAsInt);

      int updatedRecords = query.executeUpdate();

      // Zero rows cannot tell a deleted row from a changed one; both are reported as a concurrent
      // update.
      if (updatedRecords == 0)
      {
         // Concurrent modification exception
         throw new ConcurrentUpdateException();
      }
   }

   // Only plain columns are written. Collection, association, any and component properties are
   // left out, so the verified update never changes them. Parameter names keep the property index,
   // so skipped indexes leave gaps such as prop0, prop2.
   private String generateSetPartOfHql(ClassMetadata cm, Session session,
                                       Object record, Map<String, Pair<Object, Type>> queryParams)
   {
      StringBuilder hql = new StringBuilder();
      String names[] = cm.getPropertyNames();
      // Takes values as Hibernate would insert them, index-aligned with names and types.
      Object values[] = cm.getPropertyValuesToInsert(record, Collections.EMPTY_MAP, (SessionImplementor) session);
      Type types[] = cm.getPropertyTypes();
      // Only include non collection properties in the set portion of the hql statement.
      for (int i = 0; i < names.length; i++)
      {
         if (!types[i].isCollectionType() && !types[i].isAssociationType() &&
             !types[i].isAnyType() && !types[i].isComponentType())
         {
            if (hql.length() > 0)
            {
               hql.append(",");
            }
            hql.append(" ")
               .append(names[i])
               .append("=")
               .append(":prop")
               .append(i);
            queryParams.put("prop" + i, new Pair<>(values[i], types[i]));
         }
      }
      return hql.toString();
   }

   /**
    * Updates the timestamp of the instance, merges it into the current session and returns the given instance.
    *
    * @see org.hibernate.Session#merge
    */
   @Override
   public RECORD merge(@Nonnull RECORD instance)
   {
      final Session session = currentSession();
      boolean includeCreatedDate = false;

      if (instance.getCreatedDate() == null)
      {
         includeCreatedDate = true;
      }

      // The timestamp is stamped on the passed instance before merging, so the caller's object
      // carries the new version.
      updateTimestamp(instance, includeCreatedDate);

      // Session.merge returns a managed copy. That copy is dropped, and the passed instance, which
      // stays detached, is returned.
      session.merge(instance);

      return instance;
   }

   /**
    * Evict the objects with the specified IDs from the second-level cache. This method registers a synchronization with transaction
    * manager so that eviction happens in the {@link TransactionSynchronizationAdapter#afterCommit()} phase. This method is no-op
    * if
    * second-level caching is not active.
    *
    * @param ids is set of IDs to evict
    */
   protected void evictL2CacheEntries(@Nonnull final List<Integer> ids)
   {
      // Nothing to do when the entity class is not cached in the second-level cache.
      if (!isL2CacheEnabled(getEntityClass()))
      {
         return;
      }

      // Nothing to evict.
      if (ids.isEmpty())
      {
         return;
      }

      final Class clazz = getEntityClass();
      // Eviction runs only after a successful commit, so a rollback leaves cached entries in
      // place. Outside an actual transaction nothing is evicted.
      if (TransactionSynchronizationManager.isActualTransactionActive())
      {
         TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter()
         {
            @Override public void afterCommit()
            {
               l2CacheEvictor.evictL2CacheEntries(clazz, ids);
            }
         });
      }
   }

   private boolean isL2CacheEnabled(final Class<?> entityClass)
   {
      final Cache cacheAnnotation = entityClass.getAnnotation(Cache.class);
      // An explicit NONE usage counts as not cached.
      return cacheAnnotation != null && CacheConcurrencyStrategy.NONE != cacheAnnotation.usage();
   }

   /**
    * Touch the objects, causing their timestamps to be updated. Useful for objects that may still be in use but have old
    * timestamps and might get purged from the database.
    *
    * @param ids the ids of the entities to touch
    *
    * @return the new timestamp
    */
   private Timestamp touchEntities(@Nonnull final Collection<Integer> ids)
   {
      // One timestamp is shared by every touched row and returned even when ids is empty.
      final Timestamp newTimestamp = HibernateHelper.createUniqueTimestamp1();

      // Only update if we have something to update on.
      if (!ids.isEmpty())
      {
         // A bulk HQL update bypasses the session, so the second-level cache entries for these ids
         // are evicted after commit.
         batchQuery(new StringBuilder("UPDATE ").append(entityName).append(" SET timestamp=:param1 WHERE ")
                                                .append(HibernateOperations.createInClause("id", new ArrayList<>(ids)))
                                                .toString(), newTimestamp);

         evictL2CacheEntries(Lists.newArrayList(ids));
      }
      return newTimestamp;
   }
}
