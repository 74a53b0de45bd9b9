/*
 * Gives every failsafe check a final reflection-based toString that prints the concrete class's
 * simple name and its fields, so subclasses cannot replace it.
 */
package com.vmware.horizon.dirsync.failsafe;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Base implementation of a FailsafeCheck.
 */
public abstract class AbstractFailsafeCheck implements FailsafeCheck {

    @Override
    public final String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
