package com.vmware.horizon.connector.management.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The host and port users are sent to when the connector federates their sign-in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConnectorFederationHostTO {

    private String host;

    private int port;

    public ConnectorFederationHostTO() {
    }

    public ConnectorFederationHostTO(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
