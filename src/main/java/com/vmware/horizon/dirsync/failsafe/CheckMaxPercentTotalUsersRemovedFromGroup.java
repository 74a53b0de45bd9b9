/*
 * Flags a sync plan that would remove too many users from any one existing group, measured as a
 * percent of all existing users. It counts the existing users and keys a user set by each existing
 * group's external id. It fills those sets from membership DELETE actions, then compares each
 * existing group's count with the threshold. The users of every group over the threshold become
 * details paired with that group, the event reports the largest such percent, and null means no
 * group tripped.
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

public final class CheckMaxPercentTotalUsersRemovedFromGroup extends AbstractFailsafeCheck {

    public CheckMaxPercentTotalUsersRemovedFromGroup() {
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

        // map of removed user diffs by existing group
        Map<String, Set<User>> removedUsersByExistingGroup = new HashMap<>();
        for (Group g : existingGroups) {
            removedUsersByExistingGroup.put(g.getExternalId(), new HashSet<User>());
        }
        for (MembershipSyncAction action : syncActionPlan.getMembershipSyncActions()) {
            Group g = action.getGroup();
            if (Diff.Type.DELETE.equals(action.getOperation())) {
                Set<User> removedUsers = removedUsersByExistingGroup.get(g.getExternalId());
                // A DELETE for a group absent from the existing directory gets its own set here,
                // but the loop below walks only existing groups, so such removals never affect the
                // result.
                if (removedUsers == null) {
                    removedUsers = new HashSet<>();
                    removedUsersByExistingGroup.put(g.getExternalId(), removedUsers);
                }
                removedUsers.add(action.getUser());
            }
        }

        // check each existing group for our criterion
        int maxActual = 0;
        for (Group g : existingGroups) {
            Integer delta = removedUsersByExistingGroup.get(g.getExternalId()).size();
            // Example: removing 8 distinct users from one group in a directory of 50 users gives
            // 16, which trips a threshold of 15.
            int actual = FailsafeCheckUtil.calcIntPercent(delta, totalUsers);
            if (actual > failsafe.getThreshold()) {
                // populate group/user remove details
                for (User u : removedUsersByExistingGroup.get(g.getExternalId())) {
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
