package com.vmware.horizon.common.utils.system;

/**
 * Host name, IPv4 address and network prefix of one network interface of the appliance.
 */
public class ApplianceNetworkDetails {

    private final String hostname;
    private final String ipV4Address;
    private final int networkPrefixLength;

    public ApplianceNetworkDetails(String hostname, String ipV4Address, int networkPrefixLength) {
        this.hostname = hostname;
        this.ipV4Address = ipV4Address;
        this.networkPrefixLength = networkPrefixLength;
    }

    public String getHostname() {
        return hostname;
    }

    public String getIpV4Address() {
        return ipV4Address;
    }

    public int getNetworkPrefixLength() {
        return networkPrefixLength;
    }
}
