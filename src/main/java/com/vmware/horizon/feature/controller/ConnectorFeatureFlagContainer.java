/*
 * Holds string feature-flag values, keyed by FeatureFlagCodes, in one shared enum instance;
 * setFeatureFlagValueTo stores values, and the typed readers fall back to the code's default when
 * nothing is stored.
 */
package com.vmware.horizon.feature.controller;

import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public enum ConnectorFeatureFlagContainer {
    INSTANCE;

    private ConcurrentHashMap<FeatureFlagCodes, String> featureFlags;

    ConnectorFeatureFlagContainer() {
        featureFlags = new ConcurrentHashMap<>();
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so a null flag or value throws
     * NullPointerException.
     */
    public void setFeatureFlagValueTo(@Nonnull FeatureFlagCodes flag, @Nonnull String value) {
        featureFlags.put(flag, value);
    }

    @Nullable
    public String value(@Nonnull FeatureFlagCodes flag) {
        return featureFlags.get(flag);
    }

    public boolean valueAsBoolean(@Nonnull FeatureFlagCodes flag) {
        String flagValue = value(flag);
        // Boolean.valueOf is true only for case-insensitive "true", so a stored "yes" reads as
        // false rather than the default.
        return flagValue == null ? flag.getDefaultValueAsBoolean() : Boolean.valueOf(flagValue);
    }

    @Nonnull
    public String valueAsString(@Nonnull FeatureFlagCodes flag) {
        String flagValue = value(flag);
        return flagValue == null ? flag.getDefaultValueAsString() : flagValue;
    }
}
