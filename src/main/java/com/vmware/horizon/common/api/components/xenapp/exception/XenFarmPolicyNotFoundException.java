/*
 * A not-found error for a missing XenApp farm policy, always under the fixed KEY, with or without
 * an underlying exception.
 */
package com.vmware.horizon.common.api.components.xenapp.exception;

import com.vmware.horizon.common.api.exception.NotFoundException;

public class XenFarmPolicyNotFoundException extends NotFoundException {

    public static final String KEY = "invalid.xenapp.farm.policy.notFound";

    public XenFarmPolicyNotFoundException() {
        super(KEY);
    }

    /**
     * Keeps the exception that exposed the missing policy as the cause, under the same KEY.
     */
    public XenFarmPolicyNotFoundException(final Exception e) {
        super(KEY, e);
    }
}
