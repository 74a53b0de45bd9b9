package com.vmware.horizon.connector.management.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One running connector instance as the connector-management API lists it: its id and the host it
 * runs on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConnectorInstanceTO {

    private String instanceId;

    private String host;

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
