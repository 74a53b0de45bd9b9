package com.vmware.horizon.dirsync.failsafe;

import com.vmware.horizon.dirsync.model.SyncActionPlan;

import java.util.List;

/**
 * Exception to provide visibility to triggered failsafe events in the desired context.
 */
public final class FailsafeEventException extends Exception {

    private final List<FailsafeEvent> failsafeEvents;

    private final SyncActionPlan syncActionPlan;

    /**
     * No message is passed to the superclass, so getMessage returns null. Both arguments are
     * stored as given, without copying.
     */
    public FailsafeEventException(List<FailsafeEvent> failsafeEvents, SyncActionPlan syncActionPlan) {
        this.failsafeEvents = failsafeEvents;
        this.syncActionPlan = syncActionPlan;
    }

    /**
     * List of zero or more triggered failsafe events
     */
    public List<FailsafeEvent> getFailsafeEvents() {
        return failsafeEvents;
    }

    /**
     * Full sync action plan that triggered the causing failsafe event(s)
     */
    public SyncActionPlan getSyncActionPlan() {
        return syncActionPlan;
    }
}
