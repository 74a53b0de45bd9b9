package com.vmware.horizon.datastore.impl.dataTypes;

import com.vmware.horizon.common.api.components.entitlements.ApprovalPolicy;

/**
 * Stores a {@link ApprovalPolicy} by its int value.
 */
public class ApprovalPolicyType extends HibEnumType<ApprovalPolicy> {
    public static final ApprovalPolicyType INSTANCE = new ApprovalPolicyType();

    @Override
    public Class returnedClass() {
        return ApprovalPolicy.class;
    }
}
