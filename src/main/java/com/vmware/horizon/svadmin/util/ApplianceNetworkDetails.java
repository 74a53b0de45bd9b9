package com.vmware.horizon.svadmin.util;

import java.util.EnumMap;
import java.util.Map;

/**
 * Host name and addresses of the appliance, one address per network type.
 */
public class ApplianceNetworkDetails {

    public enum NetworkType {
        IP_V4,
        IP_V6
    }

    private final String hostname;
    private final Map<NetworkType, String> ipAddress = new EnumMap<>(NetworkType.class);

    public ApplianceNetworkDetails(String hostname) {
        this.hostname = hostname;
    }

    public String getHostname() {
        return hostname;
    }

    public Map<NetworkType, String> getIpAddress() {
        return ipAddress;
    }
}
