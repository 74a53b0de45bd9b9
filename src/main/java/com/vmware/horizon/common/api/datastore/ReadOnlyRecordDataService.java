package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.Record;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * ID is bound to the record's own id type, so services for TimeStampedRecord take Integer ids.
 * count() returns a long, and narrowing it to int can overflow on large tables. loadById reports a
 * missing record by throwing, never by returning null.
 */
public interface ReadOnlyRecordDataService<RECORD extends Record<ID>, ID extends Serializable> {

   /**
    * @return the entity class handled by this data service
    */
   @Nonnull
   Class<RECORD> getEntityClass();

   /**
    * Returns the record with the given id.
    *
    * @param id id of the record to return. Must not be {@code null}.
    * @return the record, never {@code null}
    * @throws com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException                   if no record
    *                                                                         exists with the given id
    */
   @Nonnull
   RECORD loadById(@Nonnull ID id) throws PersistenceRuntimeException, InvalidIdException;

   /**
    * Load a list of records that have the given ids. <p/> Throws {@link InvalidIdException} if even one of the records is missing.
    *
    * @param ids ids of the records to return. Must not be {@code null}.
    * @return a list of all records with the given ids. Never {@code null}
    * @throws com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException                   if even a single record with the given ids is missing.
    */
   @Nonnull
   List<RECORD> loadByIds(@Nonnull Collection<ID> ids) throws PersistenceRuntimeException;

   /**
    * Returns count of items in this store.
    *
    * @return value of count.
    */
   long count();

   /**
    * @return {@code true} if we are connected to MSSQL, {@code false} otherwise.
    */
   boolean isConnectedToMSSQLServer();

   /**
    * @return {@code true} if we are connected to MySQL, {@code false} otherwise.
    */
   boolean isConnectedToMySQL();

   /**
    * @return {@code true} if we are connected to Postgres, {@code false} otherwise.
    */
   boolean isConnectedToPostgres();
}
