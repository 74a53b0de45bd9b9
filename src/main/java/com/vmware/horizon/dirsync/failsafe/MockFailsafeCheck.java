package com.vmware.horizon.dirsync.failsafe;

import com.google.common.base.Preconditions;
import com.vmware.horizon.dirsync.model.CanonicalDirectory;
import com.vmware.horizon.dirsync.model.SyncActionPlan;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple params-driven mock failsafe check to support testing the interface
 * definition. It will create and populate a failsafe event with two detail
 * objects when this mock check condition is matched.
 */
public class MockFailsafeCheck extends AbstractFailsafeCheck {

    public MockFailsafeCheck(int actual) {
        this.actual = actual;
    }

    private final int actual;

    /**
     * Check the provided failsafe skeleton to set its data failsafe event and
     * return when the failsafe is triggered. This mock check will always trigger
     * with appropriate event details when the actual value exceeds or is equal
     * to the threshold provided in the configured failsafe.
     *
     * @param existing Canonical directory representing existing state
     * @param syncActionPlan Represents actions to be performed to sync the existing state to the desired state
     * @param failsafe A configured sync failsafe
     * @return FailsafeEvent representing results of the failsafe check
     */
    @Override
    public FailsafeEvent check(CanonicalDirectory existing, SyncActionPlan syncActionPlan, Failsafe failsafe) {
        // Neither this class nor its base overrides equals, so the failsafe must reference this
        // same instance. Otherwise an IllegalArgumentException is thrown.
        Preconditions.checkArgument(
                this.equals(failsafe.getCheck()),
                "Failsafe check applied to failsafe with a differing check specified.");
        FailsafeEvent e = null;
        // Unlike the real checks, this also fires when actual equals the threshold.
        if (actual >= failsafe.getThreshold()) {
            List<FailsafeEventDetail> details = new ArrayList<>();
            FailsafeEventDetail detail = new MockFailsafeEventDetail("mock name 1", "mock value 1");
            details.add(detail);
            detail = new MockFailsafeEventDetail("mock name 2", "mock value 2");
            details.add(detail);

            e = new FailsafeEvent();
            e.setFailsafe(failsafe);
            e.setActual(actual);
            e.setDetails(details);
        }
        return e;
    }

    /**
     * Simple failsafe event detail implementation.
     */
    public static class MockFailsafeEventDetail implements FailsafeEventDetail {

        /**
         * This detail does not extend AbstractFailsafeEventDetail, so it keeps the toString
         * inherited from Object.
         */
        private final String name;
        private final String value;

        public MockFailsafeEventDetail(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }
}
