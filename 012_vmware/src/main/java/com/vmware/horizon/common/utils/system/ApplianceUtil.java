package com.vmware.horizon.common.utils.system;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;

/**
 * Network details of the appliance this runs on. The private NIC is the first interface that is
 * up, not loopback and has an IPv4 address; a host without one answers with its loopback address.
 */
public class ApplianceUtil {

    public enum Nic {
        PRIVATE_NIC
    }

    public ApplianceNetworkDetails getApplianceNetworkDetails(Nic nic) throws UnknownHostException {
        String hostname = InetAddress.getLocalHost().getHostName();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return new ApplianceNetworkDetails(hostname, address.getHostAddress());
                    }
                }
            }
        } catch (SocketException e) {
            throw new UnknownHostException("Cannot list network interfaces: " + e.getMessage());
        }
        return new ApplianceNetworkDetails(hostname, InetAddress.getLoopbackAddress().getHostAddress());
    }
}
