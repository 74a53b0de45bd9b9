package com.vmware.horizon.dirsync.failsafe;

import com.vmware.horizon.dirsync.model.CanonicalDirectory;
import com.vmware.horizon.dirsync.model.SyncActionPlan;

/**
 * Implementations return null when the check does not trigger. A non-null event carries the
 * percent and its details.
 */
public interface FailsafeCheck {

    /**
     * Perform a sync failsafe check against the provided failsafe skeleton and return a sync
     * failsafe event when the check condition is met.
     *
     * @param existing Canonical directory representing existing state
     * @param syncActionPlan Represents actions to be performed to sync
     * @param failsafe A configured sync failsafe
     * @return FailsafeEvent representing results of the failsafe check
     */
    public abstract FailsafeEvent check(
            CanonicalDirectory existing,
            SyncActionPlan syncActionPlan,
            Failsafe failsafe);
}
