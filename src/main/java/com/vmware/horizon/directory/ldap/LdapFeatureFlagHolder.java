package com.vmware.horizon.directory.ldap;

import com.sun.jna.Platform;
import com.vmware.horizon.feature.controller.ConnectorFeatureFlagContainer;
import com.vmware.horizon.feature.controller.FeatureFlagCodes;

/**
 * The Class LdapFeatureFlagHolder.
 */
public class LdapFeatureFlagHolder {

    /**
     * The Constant IS_WINDOWS_PLATFORM.
     */
    private static final boolean IS_WINDOWS_PLATFORM = Platform.isWindows();

    /**
     * Instantiates a new ldap feature flag holder.
     */
    private LdapFeatureFlagHolder() {

    }

    /**
     * Checks if is KDC optimization feature enabled.
     *
     * @return true, if is KDC optimization feature enabled
     */
    public static boolean isKDCOptimizationFeatureEnabled() {
        return ConnectorFeatureFlagContainer.INSTANCE.valueAsBoolean(FeatureFlagCodes.OPTIMIZE_KDC);
    }

    /**
     * Checks if is windows platform.
     *
     * @return true, if is windows platform
     */
    public static boolean isWindowsPlatform() {
        // Read once at class load through JNA; it does not change while the process runs.
        return IS_WINDOWS_PLATFORM;
    }

    /**
     * Indicates whether KDC optimization scheduler should be running or not.
     */
    public static boolean runSchedulerToOptimize() {
        // The Windows check comes first, so the feature flag is never read on Windows.
        return !isWindowsPlatform() && isKDCOptimizationFeatureEnabled();
    }
}
