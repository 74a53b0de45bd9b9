/*
 * Checks whether a string is an IPv4 or IPv6 address: InetAddress.getByName first finds its
 * address family, then the Commons validator checks IPv4 and a URI parse, after an http prefix is
 * added, checks IPv6.
 */
package com.vmware.horizon.adapters.securAdapter.utils;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

import org.apache.commons.validator.routines.InetAddressValidator;
import org.springframework.stereotype.Service;

@Service("ipAddressValidator")
public class IPAddressValidator {

    public boolean isValid(String ipAddress) throws URISyntaxException, UnknownHostException {
        // Input that cannot be resolved throws UnknownHostException to the caller rather than
        // returning false.
        InetAddress address = InetAddress.getByName(ipAddress);
        InetAddressValidator inetAddressValidator = InetAddressValidator.getInstance();
        if (address instanceof Inet4Address) {
            // Checks the original string, not the resolved address, so a host name that resolves
            // to IPv4, such as "localhost", gives false.
            return inetAddressValidator.isValidInet4Address(ipAddress);
        }
        else if (address instanceof Inet6Address) {
            // An IPv6 literal always contains ':', a host name never does.
            return ipAddress.contains(":") && isValidIPV6Address(ipAddress);
        }
        else {
            return false;
        }

    }

    private boolean isValidIPV6Address(String ipAddress) throws URISyntaxException {
        ipAddress = appendProtocolToIPV6Address(ipAddress);
        // The URI constructor throws URISyntaxException for a malformed address
        new URI(ipAddress);
        // A malformed address surfaces as the thrown exception, never as false.
        return true;
    }

    public String appendProtocolToIPV6Address(String ipAddress) {
        StringBuilder sb = new StringBuilder();

        if (!ipAddress.startsWith("http")) {
            sb.append("http").append("://").append(ipAddress);
            return sb.toString();
        }
        else {
            return ipAddress;
        }
    }
}
