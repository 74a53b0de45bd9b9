/*
 * Flags a sync plan that deletes a group whose membership is large relative to the directory,
 * taking each deleted group's member count as a percent of the existing users. Each group DELETE
 * object action is looked up in the existing directory by external id, and every group over the
 * threshold becomes a detail. The event reports the largest percent and is null when no deleted
 * group trips.
 */
package com.vmware.horizon.dirsync.failsafe;

import com.vmware.horizon.dirsync.model.CanonicalDirectory;
import com.vmware.horizon.dirsync.model.CanonicalObject;
import com.vmware.horizon.dirsync.model.Diff;
import com.vmware.horizon.dirsync.model.Group;
import com.vmware.horizon.dirsync.model.ObjectSyncAction;
import com.vmware.horizon.dirsync.model.SyncActionPlan;
import com.vmware.horizon.dirsync.model.User;

import java.util.ArrayList;
import java.util.List;

public final class CheckRemovedGroupWithMaxPercentTotalUsers extends AbstractFailsafeCheck {

    public CheckRemovedGroupWithMaxPercentTotalUsers() {
    }

    @Override
    public FailsafeEvent check(CanonicalDirectory existing, SyncActionPlan syncActionPlan, Failsafe failsafe) {
        List<FailsafeEventDetail> details = new ArrayList<>();

        // total number of existing users
        int totalUsers = 0;
        for (CanonicalObject o : existing.getAsList()) {
            if (o instanceof User) {
                totalUsers++;
            }
        }

        // check the removed group sync objects for our criterion
        int maxActual = 0;
        for (ObjectSyncAction action : syncActionPlan.getObjectSyncActions()) {
            CanonicalObject o = action.getCanonicalObject();
            if (o instanceof Group && Diff.Type.DELETE.equals(action.getOperation())) {

                // lookup the removed group by key to derive the membership delta
                Group removedGroup = (Group) existing.getByExternalId(o.getExternalId());
                // The number of member ids is the part; for example, a group of 12 members in a
                // directory of 80 users gives ceil(15.0) = 15.
                int actual = FailsafeCheckUtil.calcIntPercent(removedGroup.getMemberExternalIds().size(), totalUsers);
                if (actual > failsafe.getThreshold()) {
                    if (actual > maxActual) {
                        maxActual = actual;
                    }
                    details.add(new GroupFailsafeEventDetail(removedGroup));
                }
            }
        }

        // create failsafe event with triggered details
        FailsafeEvent event = null;
        if (details.size() > 0) {
            event = new FailsafeEvent();
            event.setFailsafe(failsafe);
            event.setActual(maxActual);
            event.setDetails(details);
        }
        return event;
    }
}
