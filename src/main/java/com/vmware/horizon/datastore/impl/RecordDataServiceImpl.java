/*
 * Adds write operations to the read-only data service for one entity type. Insert goes through
 * session save without flushing, while delete and update flush at once so that row-count conflicts
 * surface inside the call. A flush that finds stale state is turned into InvalidIdException when
 * zero rows matched where one was expected, and into ConcurrentUpdateException otherwise. It also
 * offers bulk HQL updates and removal of a record from the session.
 */
package com.vmware.horizon.datastore.impl;

import com.google.common.base.Preconditions;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.RecordBase;
import com.vmware.horizon.common.api.datastore.RecordDataService;
import com.vmware.horizon.common.api.datastore.exceptions.ConcurrentUpdateException;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;

import java.io.Serializable;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.ThreadSafe;

import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.hibernate.StaleStateException;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional(propagation = Propagation.REQUIRED, rollbackFor = InvalidIdException.class)
@ThreadSafe
public abstract class RecordDataServiceImpl<RECORD extends RecordBase<ID>, ID extends Serializable>
        extends ReadOnlyRecordDataServiceImpl<RECORD, ID>
        implements RecordDataService<RECORD, ID> {

   public RecordDataServiceImpl(Class<RECORD> recordClass, Class<ID> idClass,
           SessionFactory sessionFactory) {
      super(recordClass, idClass, sessionFactory);
   }

   @Override
   @Nonnull
   public RECORD add(@Nonnull RECORD record) throws PersistenceRuntimeException {
      Preconditions.checkNotNull(record, "Must have a non-null record");
      // The insert may wait until the next flush or commit, so database errors can appear after
      // this returns.
      currentSession().save(record);
      return record;
   }

   @Override
   public RECORD delete(@Nonnull RECORD record)
           throws PersistenceRuntimeException, InvalidIdException {
      Preconditions.checkNotNull(record, "Must have a non-null record");
      currentSession().delete(record);
      // Flushing here makes a missing row fail inside this call as InvalidIdException instead of
      // at commit.
      flushSession(record.getId());
      return record;
   }

   @Override
   public RECORD update(@Nonnull RECORD record)
           throws InvalidIdException, ConcurrentUpdateException, PersistenceRuntimeException {
      Preconditions.checkNotNull(record, "Must have a non-null record");
      currentSession().update(record);
      flushSession(record.getId());
      return record;
   }

   /**
    * Bulk HQL goes straight to the database and returns the affected row count; records already
    * loaded in the session are not updated by it.
    */
   protected int batchQuery(String hqlQuery, Object... params) {
      Query batchQuery = constructQuery(hqlQuery, params);
      return batchQuery.executeUpdate();
   }

   protected void flushSession(Serializable recordId) throws InvalidIdException {
      try {
         currentSession().flush();
      } catch (StaleStateException sse) {
         String errorString = sse.getMessage();
         // Only this exact message, meaning zero rows matched where one was expected, maps to
         // InvalidIdException; any other stale-state failure becomes ConcurrentUpdateException.
         if ("Batch update returned unexpected row count from update [0]; actual row count: 0; expected: 1".equals(errorString)) {
            throw new InvalidIdException(recordId);
         } else {
            throw new ConcurrentUpdateException();
         }
      }
   }

   @Override
   public RECORD evict(RECORD record) {
      // Evicts only a non-null record the session holds; otherwise the record is returned
      // unchanged.
      if (record != null && currentSession().contains(record)) {
         currentSession().evict(record);
      }
      return record;
   }
}
