package com.vmware.horizon.datastore.impl.helpers;

import com.norrolio.saas.persist.ds.hibernate.HibernateTransaction;
import com.vmware.horizon.common.api.datastore.exceptions.ConcurrentUpdateException;

/**
 * The interface to the method that is used for updates.
 *
 *
 */
public interface HibernateMethod<RECORD> {
  /**
   * Called with the current record, whether it exists, and the open transaction. It may throw
   * ConcurrentUpdateException.
   */
  void apply( RECORD current, boolean exists, HibernateTransaction txn) throws ConcurrentUpdateException ;
}
