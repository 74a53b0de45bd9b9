/*
 * Flags a sync plan that would delete too many users, as a percent of the users already in the
 * directory. It counts the existing users, then counts user DELETE object actions and records each
 * one as a detail. When that percent exceeds the threshold it returns an event holding the percent
 * and all those details; otherwise it returns null.
 */
package com.vmware.horizon.dirsync.failsafe;

import com.vmware.horizon.dirsync.model.CanonicalDirectory;
import com.vmware.horizon.dirsync.model.CanonicalObject;
import com.vmware.horizon.dirsync.model.Diff;
import com.vmware.horizon.dirsync.model.ObjectSyncAction;
import com.vmware.horizon.dirsync.model.SyncActionPlan;
import com.vmware.horizon.dirsync.model.User;

import java.util.ArrayList;
import java.util.List;

public final class CheckMaxPercentTotalUsersRemoved extends AbstractFailsafeCheck {

    public CheckMaxPercentTotalUsersRemoved() {
    }

    @Override
    public FailsafeEvent check(CanonicalDirectory existing, SyncActionPlan syncActionPlan, Failsafe failsafe) {
        List<FailsafeEventDetail> details = new ArrayList<>();

        // total number of users present on existing
        int totalUsers = 0;
        for (CanonicalObject o : existing.getAsList()) {
            if (o instanceof User) {
                totalUsers++;
            }
        }

        // number of users to delete
        int delta = 0;
        for (ObjectSyncAction action : syncActionPlan.getObjectSyncActions()) {
            CanonicalObject o = action.getCanonicalObject();
            if (o instanceof User && Diff.Type.DELETE.equals(action.getOperation())) {
                delta++;
                details.add(new UserFailsafeEventDetail((User) o));
            }
        }

        // calc the percentile against the threshold
        FailsafeEvent event = null;
        // Example: deleting 5 of 40 existing users gives ceil(12.5) = 13, so a threshold of 12
        // trips and 13 does not; with no existing users any deletion yields 100.
        int actual = FailsafeCheckUtil.calcIntPercent(delta, totalUsers);
        if (actual > failsafe.getThreshold()) {
            event = new FailsafeEvent();
            event.setFailsafe(failsafe);
            event.setActual(actual);
            event.setDetails(details);
        }
        return event;
    }
}
