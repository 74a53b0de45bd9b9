/*
 * Holds what a tripped check reports: the failsafe it ran under, the percent it computed and the
 * objects behind it, all filled through setters after construction.
 */
package com.vmware.horizon.dirsync.failsafe;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Failsafe event resulting from detecting a failsafe check.
 */
public final class FailsafeEvent {

    private Failsafe failsafe;

    /**
     * For the per-group checks this is the largest percent among the groups that tripped, not a
     * total across groups.
     */
    private int actual;

    private List<FailsafeEventDetail> details;

    public FailsafeEvent() {
    }

    public Failsafe getFailsafe() {
        return failsafe;
    }

    public int getActual() {
        return actual;
    }

    public List<FailsafeEventDetail> getDetails() {
        return details;
    }

    public void setFailsafe(Failsafe failsafe) {
        this.failsafe = failsafe;
    }

    public void setActual(int actual) {
        this.actual = actual;
    }

    public void setDetails(List<FailsafeEventDetail> details) {
        // The list is stored as given, so later changes to it by the caller show through this
        // event.
        this.details = details;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
