package com.vmware.horizon.common.utils.system;

/**
 * Host name and IPv4 address of one network interface of the appliance.
 */
public class ApplianceNetworkDetails {
    private final String hostname;
    private final String ipV4Address;

    public ApplianceNetworkDetails(String hostname, String ipV4Address) {
        this.hostname = hostname;
        this.ipV4Address = ipV4Address;
    }

    public String getHostname() {
        return hostname;
    }

    public String getIpV4Address() {
        return ipV4Address;
    }
}
