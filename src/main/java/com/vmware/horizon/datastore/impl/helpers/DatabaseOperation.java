/*
 * Removes every row of a record type in one bulk DELETE run through the supplied
 * HibernateOperations.
 */
package com.vmware.horizon.datastore.impl.helpers;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecord;

import org.springframework.stereotype.Component;

@Component
public class DatabaseOperation {

  public <RECORD extends TimeStampedRecord> void deleteAllRows(HibernateOperations<RECORD, Integer> ops, Class<RECORD> record) throws PersistenceRuntimeException {

    // Class.getName() gives the fully qualified name, so a.b.Foo yields DELETE FROM a.b.Foo, with
    // no WHERE clause and no parameters.
    String query = "DELETE FROM " + record.getName();

    ops.runUpdate(query, QueryParam.NONE);
  }
}
