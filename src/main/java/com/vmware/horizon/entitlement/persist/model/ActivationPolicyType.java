/*
 * Hibernate user type for ActivationPolicy values; it inherits HibEnumType's mapping and is named
 * in UserEntitlement's @Type annotation.
 */
package com.vmware.horizon.entitlement.persist.model;

import com.vmware.horizon.common.api.components.entitlements.ActivationPolicy;
import com.vmware.horizon.datastore.impl.dataTypes.HibEnumType;

public class ActivationPolicyType extends HibEnumType<ActivationPolicy> {
    public static final ActivationPolicyType INSTANCE = new ActivationPolicyType();

    @Override
    public Class returnedClass() {
        return ActivationPolicy.class;
    }
}
