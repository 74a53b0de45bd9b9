/*
 * Stand-in for the RSA SecurID Authentication Agent API (com.rsa.authagent.authapi): the servers
 * the agent configuration names.
 */
package com.rsa.authagent.authapi;

import java.util.Arrays;

public class ServerStatus {
    private final ServerInfo[] serverInfo;

    public ServerStatus(ServerInfo[] serverInfo) {
        this.serverInfo = serverInfo;
    }

    public ServerInfo[] getServerInfo() {
        return serverInfo;
    }

    @Override
    public String toString() {
        return "RSA Authentication API stand-in, servers: " + Arrays.toString(serverInfo);
    }
}
