/*
 * Binds the HibEnumType base to ConfigurationState through returnedClass.
 */
package com.vmware.horizon.datastore.impl.dataTypes;

import com.vmware.horizon.common.api.components.entitlements.ConfigurationState;

/**
 * Stores a {@link ConfigurationState} by its int value.
 */
public class ConfigurationStateType extends HibEnumType<ConfigurationState> {
    /**
     * The class adds no fields, so this single instance can be shared.
     */
    public static final ConfigurationStateType INSTANCE = new ConfigurationStateType();

    @Override
    public Class returnedClass() {
        return ConfigurationState.class;
    }
}
