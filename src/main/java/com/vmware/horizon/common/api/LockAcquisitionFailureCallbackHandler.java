package com.vmware.horizon.common.api;

/**
 * This interface is for callback function in LockProvider::acquireLock().
 */
public interface LockAcquisitionFailureCallbackHandler {
  /**
   * Called by the LockProvider when acquiring its lock fails.
   */
  public void onNotifyFailure();
}
