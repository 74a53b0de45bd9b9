/*
 * Flags a sync plan that would add too many users to groups already in the directory, measured per
 * group as a percent of all existing users. It counts the existing users and seeds an empty user
 * set for each existing group. It fills those sets from membership CREATE actions, then compares
 * each group's percent with the failsafe threshold. Every user of every group over the threshold
 * becomes a detail, the event reports the largest such percent, and null means no group tripped.
 */
package com.vmware.horizon.dirsync.failsafe;

import com.vmware.horizon.dirsync.model.CanonicalDirectory;
import com.vmware.horizon.dirsync.model.CanonicalObject;
import com.vmware.horizon.dirsync.model.Diff;
import com.vmware.horizon.dirsync.model.Group;
import com.vmware.horizon.dirsync.model.MembershipSyncAction;
import com.vmware.horizon.dirsync.model.SyncActionPlan;
import com.vmware.horizon.dirsync.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CheckMaxPercentTotalUsersAddedToAlreadyExistingGroup extends AbstractFailsafeCheck {

    public CheckMaxPercentTotalUsersAddedToAlreadyExistingGroup() {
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

        // set of existing groups
        Set<Group> existingGroups = new HashSet<>();
        for (CanonicalObject o : existing.getAsList()) {
            if (o instanceof Group) {
                existingGroups.add((Group) o);
            }
        }

        // map of added user diffs by existing group
        Map<Group, Set<User>> existingGroupUserAdds = new HashMap<>();
        for (Group g : existingGroups) {
            existingGroupUserAdds.put(g, new HashSet<User>());
        }
        for (MembershipSyncAction action : syncActionPlan.getMembershipSyncActions()) {
            Group g = action.getGroup();
            // CREATE actions on groups not in the existing directory are skipped, which also keeps
            // the get below from returning null; a user added twice to one group counts once
            // because the set drops duplicates.
            if (Diff.Type.CREATE.equals(action.getOperation()) && existingGroups.contains(g)) {
                Set<User> userAdds = existingGroupUserAdds.get(g);
                userAdds.add(action.getUser());
            }
        }

        // check each existing group for our criterion
        int maxActual = 0;
        for (Group g : existingGroups) {
            Integer delta = existingGroupUserAdds.get(g).size();
            // Example: 30 distinct users added to one group in a directory of 250 users gives
            // ceil(12.0) = 12, which trips a threshold of 11 but not 12, because the test is
            // strictly greater.
            int actual = FailsafeCheckUtil.calcIntPercent(delta, totalUsers);
            if (actual > failsafe.getThreshold()) {
                // populate group/user add details
                for (User u : existingGroupUserAdds.get(g)) {
                    details.add(new UserGroupFailsafeEventDetail(u, g));
                }

                if (actual > maxActual) {
                    maxActual = actual;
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
