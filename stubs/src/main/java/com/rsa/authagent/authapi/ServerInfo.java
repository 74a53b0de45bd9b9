/*
 * Stand-in for the RSA SecurID Authentication Agent API (com.rsa.authagent.authapi): one
 * authentication server the agent knows of.
 */
package com.rsa.authagent.authapi;

import java.net.InetAddress;

public class ServerInfo {
    private final InetAddress address;

    public ServerInfo(InetAddress address) {
        this.address = address;
    }

    public InetAddress getAddr() {
        return address;
    }

    @Override
    public String toString() {
        return "server " + address;
    }
}
