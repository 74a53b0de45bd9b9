package com.vmware.horizon.dirsync.failsafe;

import com.google.common.base.Preconditions;

public final class FailsafeCheckUtil {

    private FailsafeCheckUtil() {
    }

    /**
     * Returns part as an integer percent of total, rounded up. A zero total
     * yields 0 for a zero part and 100 otherwise.
     */
    public static int calcIntPercent(int part, int total) {
        // Negative arguments throw IllegalArgumentException.
        Preconditions.checkArgument(
                part >= 0,
                "a must be greater than or equal to 0");
        Preconditions.checkArgument(
                total >= 0,
                "b must be greater than or equal to 0");
        if (total == 0) {
            return part == 0 ? 0 : 100;
        }

        // Example: 1 of 3 is 33.33, returned as 34.
        return (int) Math.ceil((100.0 * part / total));
    }
}
