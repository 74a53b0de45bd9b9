package com.vmware.horizon.common.api;

import javax.annotation.Nonnull;

/**
 * Distributed service lock provider.
 */
public interface LockProvider {

  /*
   * Try to acquire my distributed service lock. 
   *   * Return true for success; false otherwise.
   *   * The acquisition of lock may hold up. Pass in a callback to notify failure when needed.
   *   
   * @param callbackHandler - notified when the lock acquisition fails.
   */
  boolean acquireLock(@Nonnull LockAcquisitionFailureCallbackHandler callbackHandler);

  /**
   * Counterpart of acquireLock(); call it after a successful acquisition to give the distributed
   * lock up.
   */
  void releaseLock();
}
