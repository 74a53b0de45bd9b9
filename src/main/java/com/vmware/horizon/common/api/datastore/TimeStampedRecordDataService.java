package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecord;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Persistence service for handling records which come with last updated date
 *
 */
public interface TimeStampedRecordDataService<RECORD extends TimeStampedRecord>
        extends RecordDataService<RECORD, Integer> {

   /**
    * Update a record if it is not stale in the persistent store.
    *
    * @param record     the record to update, must not be null
    * @param checkStale if parameter checkStale is {@code true} and if a message object is stale,
    *                   then the update request fails. If checkStale is
    *                   {@code false}, then write is valid even if the message is stale.
    * @return a copy of the updated record object
    * @throws InvalidIdException in case of an invalid id specified for records update
    */
   @Nonnull
   RECORD update(@Nonnull RECORD record, boolean checkStale) throws InvalidIdException;

   /**
    * Update a record in the persistent store.
    *
    * @param record     the record to update, must not be {@code null}.
    * @param checkStale if parameter checkStale is {@code true} and if a message object is stale,
    *                   then the update request fails. If checkStale is
    *                   {@code false}, then write is valid even if the message is stale.
    * @param forceStale whether to forcefully update record even if it is stale.
    * @return a copy of the updated record object
    * @throws InvalidIdException in case of an invalid id specified for records update
    */
   @Nonnull
   RECORD update(@Nonnull RECORD record, boolean forceStale, boolean checkStale) throws InvalidIdException;

   /**
    * Delete a record from the persistent store, unless it is stale.
    *
    * @param record     the record to delete, must not be {@code null}.
    * @param checkStale if parameter checkStale is {@code true} and if a message object is stale,
    *                   then the delete request fails. If checkStale is
    *                   {@code false}, then the delete is valid even if the message is stale.
    * @return the deleted record object
    * @throws InvalidIdException in case of an invalid id specified for delete.
    */
   @Nonnull
   RECORD delete(@Nonnull RECORD record, boolean checkStale) throws InvalidIdException;

   /**
    * Touches the record id given by updating its timestamp and returns the
    * persisted value for it. Used to perform updates on records and has the
    * identity and the timestamp at the dataservice.<br/>
    * This call is usually followed by delete or update.
    *
    * @param id of the record to touch the timestamp on. Must not be {@code null}.
    * @return a Timestamp object created for this transaction, never {@code null}
    * @throws com.norrolio.saas.persist.PersistenceRuntimeException if there are any issues with missing id in persistent storage
    */
   @Nonnull
   Timestamp touch(@Nonnull Integer id);

   /**
    * Touches the record ids given by updating its timestamp and returns the
    * persisted value for it. Used to perform updates on records and has the
    * identity and the timestamp at the dataservice.<br/>
    * This call is usually followed by delete or update.
    *
    * @param ids records to touch the timestamps on. Must not be {@code null}.
    * @return a Timestamp object created for this transaction, never {@code null}
    * @throws com.norrolio.saas.persist.PersistenceRuntimeException if there are any issues with missing
    *                            ids in persistent storage
    */
   @Nonnull
   Timestamp touch(@Nonnull Collection<Integer> ids);

   /**
    * From a given list of TimeStampedRecords, return the ids of the stale entries.
    *
    * @param records that we want to check the timestamp info
    * @return ids of stale objects
    */
   @Nonnull
   Set<Integer> findStale(@Nonnull Collection<RECORD> records);

   /**
    * Adds a record to the local cache or updates its cached value, without modifying the persistent store.
    *
    * @param record the record to merge. Must not be {@code null}.
    * @return the newly merged record
    */
   @Nonnull
   RECORD merge(@Nonnull RECORD record);

}
