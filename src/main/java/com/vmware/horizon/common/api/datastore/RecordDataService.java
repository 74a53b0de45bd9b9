package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.Record;
import com.vmware.horizon.common.api.datastore.exceptions.ConcurrentUpdateException;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;

import java.io.Serializable;

import javax.annotation.Nonnull;

/**
 * Persistence service for basic record management
 *
 */
public interface RecordDataService<RECORD extends Record<ID>, ID extends Serializable>
        extends ReadOnlyRecordDataService<RECORD, ID> {

   /**
    * Adds a record to the persistent store.
    * @param record the record to add. Must not be {@code null}.
    * @return the newly added record, never {@code null}, must cease to be a transient Hibernate entity.
    * @throws PersistenceRuntimeException in case of any DB update problems
    */
   RECORD add(@Nonnull RECORD record) throws PersistenceRuntimeException;

   /**
    * Delete a record in the persistent store (if actually persisted).
    * @param record the record to delete. Must not be {@code null}
    * @return the successfully deleted record, never {@code null}
    * @throws com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException                   in case of an invalid id specified for records update
    * @throws PersistenceRuntimeException in case of any DB update problems
    */
   RECORD delete(@Nonnull RECORD record) throws PersistenceRuntimeException, InvalidIdException;

   /**
    * Update a record in the persistent store.
    *
    * @param record the record to update. Must not be {@code null}.
    * @return the updated record, never {@code null}
    * @throws InvalidIdException in case of an invalid id specified for records update
    * @throws PersistenceRuntimeException in case of any DB update problems
    */
   RECORD update(@Nonnull RECORD record)
           throws InvalidIdException, ConcurrentUpdateException, PersistenceRuntimeException;


   /**
    * Remove a given record from the repository on this host, without deleting it from database.
    * This operation is usually used, when some record was updated in DB independently from the
    * cache on this host, and the cached object should just be expunged, without affecting the persistent store.
    *
    * @param record the record to evict. Must not be {@code null}.
    * @return the evicted record, or {@code null} if a record with given id was not in the cache
    */
   RECORD evict(@Nonnull RECORD record);
}
