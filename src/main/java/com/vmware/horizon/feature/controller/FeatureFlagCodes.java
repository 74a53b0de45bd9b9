package com.vmware.horizon.feature.controller;

import javax.annotation.Nonnull;

public enum FeatureFlagCodes {
    OPTIMIZE_KDC("kdcOptimizationEnabled", false);

    private String serviceFlagCode;
    private Object defaultValue;

    FeatureFlagCodes(@Nonnull String serviceFlagCode, @Nonnull Object defaultValue) {
        this.serviceFlagCode = serviceFlagCode;
        this.defaultValue = defaultValue;
    }

    @Nonnull
    public String getServiceFlagCode() {
        return serviceFlagCode;
    }

    /**
     * Used as fallback value, in case we don't have a value cached
     * @return default value for all types, so we need to do an cast
     */
    @Nonnull
    public Object getDefaultValue() {
        return defaultValue;
    }

    public boolean getDefaultValueAsBoolean() {
        // The default is read through its text, so only a default that prints as "true" in any
        // case gives true; OPTIMIZE_KDC's false becomes "false", hence false.
        return Boolean.valueOf(String.valueOf(getDefaultValue()));
    }

    @Nonnull
    public String getDefaultValueAsString() {
        return String.valueOf(getDefaultValue());
    }

}
