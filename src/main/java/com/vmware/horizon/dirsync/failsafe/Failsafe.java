/*
 * Pairs a check with the integer threshold it is judged against; the CheckMaxPercent and
 * CheckRemovedGroup checks trip only when their computed percent is strictly greater than this
 * threshold.
 */
package com.vmware.horizon.dirsync.failsafe;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Failsafe details to evaluate in its raw form.
 */
public final class Failsafe {

    private FailsafeCheck check;

    /**
     * Defaults to 0 when unset, so any nonzero percent trips those checks.
     */
    private int threshold;

    public Failsafe() {
    }

    public FailsafeCheck getCheck() {
        return check;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setCheck(FailsafeCheck check) {
        this.check = check;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
