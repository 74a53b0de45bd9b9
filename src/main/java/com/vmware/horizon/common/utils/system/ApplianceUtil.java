package com.vmware.horizon.common.utils.system;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Network facts of the appliance this runs on, read from the machine's interfaces.
 */
@Component
public class ApplianceUtil {

    /**
     * The appliance's network interfaces; the private one is the first interface that is up, not
     * loopback and has an IPv4 address (the loopback interface where there is none).
     */
    public enum Nic { PRIVATE_NIC }

    /**
     * True for the names of this machine's loopback address that are not dotted quads:
     * "localhost" and the IPv6 loopback.
     */
    public static boolean isLocalIP(String addr) {
        if (StringUtils.isBlank(addr)) {
            return false;
        }
        String a = addr.trim();
        return "localhost".equalsIgnoreCase(a) || "::1".equals(a) || "0:0:0:0:0:0:0:1".equals(a)
                || "[::1]".equals(a);
    }

    public ApplianceNetworkDetails getApplianceNetworkDetails(Nic nic) {
        try {
            InterfaceAddress loopback = null;
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp()) {
                    continue;
                }
                for (InterfaceAddress ia : ni.getInterfaceAddresses()) {
                    if (!(ia.getAddress() instanceof Inet4Address)) {
                        continue;
                    }
                    if (ni.isLoopback()) {
                        loopback = (loopback == null) ? ia : loopback;
                    } else {
                        return details(ia);
                    }
                }
            }
            if (loopback != null) {
                return details(loopback);
            }
        } catch (SocketException e) {
            throw new IllegalStateException("Cannot read the network interfaces", e);
        }
        throw new IllegalStateException("No network interface with an IPv4 address");
    }

    private static ApplianceNetworkDetails details(InterfaceAddress ia) {
        InetAddress address = ia.getAddress();
        return new ApplianceNetworkDetails(address.getCanonicalHostName(), address.getHostAddress(),
                ia.getNetworkPrefixLength());
    }

    /**
     * The network address of a host address given as "a.b.c.d/n", in the same form: "10.1.2.3/24"
     * gives "10.1.2.0/24".
     */
    public String getHostCidrAddress(String ipInCidrFormat) {
        String[] parts = ipInCidrFormat.split("/");
        if (parts.length != 2) {
            throw new IllegalArgumentException("Not an address in CIDR form: " + ipInCidrFormat);
        }
        int prefix = Integer.parseInt(parts[1].trim());
        String[] octets = parts[0].trim().split("\\.");
        if (prefix < 0 || prefix > 32 || octets.length != 4) {
            throw new IllegalArgumentException("Not an address in CIDR form: " + ipInCidrFormat);
        }
        long ip = 0;
        for (String octet : octets) {
            int value = Integer.parseInt(octet);
            if (value < 0 || value > 255) {
                throw new IllegalArgumentException("Not an address in CIDR form: " + ipInCidrFormat);
            }
            ip = (ip << 8) | value;
        }
        long mask = (prefix == 0) ? 0 : (0xffffffffL << (32 - prefix)) & 0xffffffffL;
        long network = ip & mask;
        return String.format("%d.%d.%d.%d/%d", (network >> 24) & 255, (network >> 16) & 255, (network >> 8) & 255,
                network & 255, prefix);
    }
}
