/*
 * Gives failsafe event details a final reflection-based toString, so a user or group detail prints
 * its own fields under its simple class name.
 */
package com.vmware.horizon.dirsync.failsafe;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Base implementation of a FailsafeEventDetail.
 */
public class AbstractFailsafeEventDetail implements FailsafeEventDetail {

    @Override
    public final String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
