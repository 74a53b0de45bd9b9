package com.vmware.horizon.common.utils;

import java.net.InetAddress;

/**
 * Static helper class for instance-specific name resolution.
 *
 */
public class InstanceUtils {
    public static final String DEFAULT_INSTANCE_NAME = "UnknownInstance";
    private InstanceUtils() {
    }

    /**
     * Attempts to determine a name for the current host, limited to 128 characters. Is guaranteed to return a
     * non-null value.
     *
     * @return a textual representation of the name of the instance.
     */
    public static String determineInstanceName() {
        try {
            String retVal = InetAddress.getLocalHost().getHostName();
            retVal = retVal != null ? retVal : InstanceUtils.DEFAULT_INSTANCE_NAME;
            retVal = retVal.length() < 128 ? retVal : retVal.substring(0, 128);
            return retVal;
        } catch (Exception e) {
            return InstanceUtils.DEFAULT_INSTANCE_NAME;
        }
    }
}
