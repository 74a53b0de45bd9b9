/*
 * Binds the HibEnumType base to ActivationState through returnedClass.
 */
package com.vmware.horizon.datastore.impl.dataTypes;

import com.vmware.horizon.common.api.components.entitlements.ActivationState;

/**
 * Stores a {@link ActivationState} by its int value.
 */
public class ActivationStateType extends HibEnumType<ActivationState> {
    /**
     * The class adds no fields, so this one instance can be shared.
     */
    public static final ActivationStateType INSTANCE = new ActivationStateType();

    @Override
    public Class returnedClass() {
        return ActivationState.class;
    }
}
