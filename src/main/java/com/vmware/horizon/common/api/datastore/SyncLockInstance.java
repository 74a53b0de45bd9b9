package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;

/**
 * An instance of a synchronization datastore.  This represents a currently-instantiated lock instance.
 *
 */
public interface SyncLockInstance {

   /**
    * Try to acquire the lock or refresh the expiration time of an already held lock.
    *
    * @return -- true if this lock has been successfully acquired OR FALSE if this lock was held by somebody else.
    */
   public boolean lock() throws PersistenceRuntimeException;

   /**
    * Check to see if this lock is held.
    * @return true if this lock is held or false otherwise.
    */
   public boolean holdsLock(long timeoutMillis) throws PersistenceRuntimeException;

   /**
    * Return the expiration timestamp of this lock.
    * @return Local time expressed as a Unix style timestamp based on the most recent lock-refresh the host executed.  Returns NULL if no timestamp. WARNING:
    * Multiple-host sync-locks based on this may not work because this value is based on Unix style timestamps and the various systems clocks may differ by
    * more than sub-second precision!
    */
   public Long getExpirationTimestamp();
}
