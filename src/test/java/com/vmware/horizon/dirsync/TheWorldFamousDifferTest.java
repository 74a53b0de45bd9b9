/*
 * Builds a source and a target CanonicalDirectory by hand, each with users and one Sales group,
 * asks TheWorldFamousDiffer for the plan and checks its object and membership actions. The same
 * target and plan are then passed to FailsafeEngine with a removal check at two thresholds, so one
 * plan shows both the stop and the pass.
 */
package com.vmware.horizon.dirsync;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vmware.horizon.dirsync.exception.UniquenessException;
import com.vmware.horizon.dirsync.failsafe.CheckMaxPercentTotalUsersRemoved;
import com.vmware.horizon.dirsync.failsafe.Failsafe;
import com.vmware.horizon.dirsync.failsafe.FailsafeEventException;
import com.vmware.horizon.dirsync.model.CanonicalDirectory;
import com.vmware.horizon.dirsync.model.Group;
import com.vmware.horizon.dirsync.model.SyncActionPlan;
import com.vmware.horizon.dirsync.model.User;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The plan a sync pushes (objects and memberships from the diff of source and target) and
 * the failsafe that stops it.
 */
class TheWorldFamousDifferTest {

    /**
     * Users made with the same last name share an external id: b and bOld are planned as one
     * UPDATE and a second "Gamma" clashes with c.
     */
    static User user(String last, String email) {
        User u = SyncTestHelper.getTestUser("Test", last);
        u.setEmail(email);
        return u;
    }

    @Test
    void plansCreateUpdateDeleteAndMembershipsAndStopsOnTooManyRemovals() throws Exception {
        User a = user("Alpha", "a@example.test");
        User b = user("Beta", "b@example.test");
        // Same id as b with another email, so the diff plans an UPDATE rather than a CREATE and a
        // DELETE.
        User bOld = user("Beta", "old-b@example.test");
        User c = user("Gamma", "c@example.test");
        Group source = SyncTestHelper.getTestGroup("Sales");
        source.addMemberExternalId(a.getExternalId(), "true");
        Group target = SyncTestHelper.getTestGroup("Sales");
        target.addMemberExternalId(c.getExternalId(), "true");

        CanonicalDirectory from = new CanonicalDirectory();
        from.add(a);
        from.add(b);
        from.add(source);
        CanonicalDirectory to = new CanonicalDirectory();
        to.add(bOld);
        to.add(c);
        to.add(target);
        // same id with other attributes is refused
        assertThrows(UniquenessException.class, () -> to.add(user("Gamma", "other-c@example.test")));

        // a exists only in the source, so CREATE; b differs, so UPDATE; c exists only in the
        // target, so DELETE. Sales is equal on both sides apart from members, so it adds no object
        // action and the count is 3.
        SyncActionPlan plan = new TheWorldFamousDiffer().getSyncActionPlan(from, to);
        List<String> objects = plan.getObjectSyncActions().stream()
                .map(s -> s.getOperation() + " " + s.getCanonicalObject().getExternalId()).collect(Collectors.toList());
        assertEquals(3, objects.size(), objects.toString());
        assertEquals(true, objects.contains("CREATE " + a.getExternalId()));
        assertEquals(true, objects.contains("UPDATE " + b.getExternalId()));
        assertEquals(true, objects.contains("DELETE " + c.getExternalId()));
        // adding a to Sales stays; removing the deleted user c from Sales is culled
        assertEquals(1, plan.getMembershipSyncActions().size());
        assertEquals("ADD " + a + " to " + source, plan.getMembershipSyncActions().iterator().next().toString());

        Failsafe removals = new Failsafe();
        removals.setCheck(new CheckMaxPercentTotalUsersRemoved());
        removals.setThreshold(40); // 1 of 2 target users removed = 50%
        FailsafeEventException stop = assertThrows(FailsafeEventException.class,
                () -> new FailsafeEngine().apply(to, plan, Collections.singletonList(removals)));
        // Actual is 50, one removed user out of the two in the target, which is over the threshold
        // of 40.
        assertEquals(50, stop.getFailsafeEvents().get(0).getActual());
        removals.setThreshold(50);
        // With the threshold equal to the actual 50 the check passes and no exception is thrown.
        new FailsafeEngine().apply(to, plan, Collections.singletonList(removals));
    }
}
