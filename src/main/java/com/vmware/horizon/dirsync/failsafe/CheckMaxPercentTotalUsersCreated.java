/*
 * Flags a sync plan that would create too many users, as a percent of the users already in the
 * directory. It counts the existing users, then counts user CREATE object actions and records each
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

public final class CheckMaxPercentTotalUsersCreated extends AbstractFailsafeCheck {

    public CheckMaxPercentTotalUsersCreated() {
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

        // number of users to create
        int delta = 0;
        for (ObjectSyncAction action : syncActionPlan.getObjectSyncActions()) {
            CanonicalObject o = action.getCanonicalObject();
            if (o instanceof User && Diff.Type.CREATE.equals(action.getOperation())) {
                // Each action counts, so the same user appearing in two CREATE actions is counted
                // twice.
                delta++;
                details.add(new UserFailsafeEventDetail((User) o));
            }
        }

        // calc the percentile against the threshold
        FailsafeEvent event = null;
        // With no existing users any creation yields 100, and the percent can pass 100 when
        // creations outnumber existing users; details gathered above are dropped when the
        // threshold is not exceeded.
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
