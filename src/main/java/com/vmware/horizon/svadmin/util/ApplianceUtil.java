package com.vmware.horizon.svadmin.util;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Facts about the appliance the configurator runs on: its host name and addresses, and the version
 * of the configurator build.
 */
@Component("svadminApplianceUtil")
public class ApplianceUtil {

    private static final Logger log = LoggerFactory.getLogger(ApplianceUtil.class);

    private static final String UNKNOWN = "unknown";

    /**
     * The fully qualified host name of this machine, with the first non-loopback IPv4 and IPv6
     * address of an interface that is up. With no such interface, the local host address is used.
     */
    public ApplianceNetworkDetails getApplianceNetworkDetails() {
        InetAddress localHost = null;
        try {
            localHost = InetAddress.getLocalHost();
        } catch (UnknownHostException e) {
            log.warn("Unable to resolve the local host: " + e.getMessage());
        }
        ApplianceNetworkDetails details = new ApplianceNetworkDetails(
                localHost != null ? localHost.getCanonicalHostName() : InetAddress.getLoopbackAddress().getHostName());
        try {
            for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nic.isUp() || nic.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nic.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        details.getIpAddress().putIfAbsent(ApplianceNetworkDetails.NetworkType.IP_V4, address.getHostAddress());
                    } else if (address instanceof Inet6Address && !address.isLinkLocalAddress()) {
                        details.getIpAddress().putIfAbsent(ApplianceNetworkDetails.NetworkType.IP_V6, address.getHostAddress());
                    }
                }
            }
        } catch (SocketException e) {
            log.warn("Unable to list the network interfaces: " + e.getMessage());
        }
        if (details.getIpAddress().isEmpty() && localHost != null) {
            details.getIpAddress().put(localHost instanceof Inet6Address
                    ? ApplianceNetworkDetails.NetworkType.IP_V6 : ApplianceNetworkDetails.NetworkType.IP_V4,
                    localHost.getHostAddress());
        }
        return details;
    }

    /**
     * @return the Implementation-Version of the configurator build, "unknown" when not packaged
     */
    public String getApplianceVersion() {
        return StringUtils.defaultIfBlank(ApplianceUtil.class.getPackage().getImplementationVersion(), UNKNOWN);
    }

    /**
     * @return the Specification-Version (release) of the configurator build, "unknown" when not
     *         packaged
     */
    public String getReleaseNumber() {
        return StringUtils.defaultIfBlank(ApplianceUtil.class.getPackage().getSpecificationVersion(), UNKNOWN);
    }
}
