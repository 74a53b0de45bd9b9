/*
 * Carries one connector instance as a serializable bean. Jackson fills it through the no-argument
 * constructor and the setters, skipping undeclared properties, while the three-argument
 * constructor sets all fields at once.
 */
package com.vmware.horizon.connector.management.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.UUID;

/**
 * One installed instance of a connector: its instance id, the host it runs on and the connector
 * it belongs to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConnectorInstanceTO implements Serializable {

    /**
     * Kept at 1 so Java serialization still reads data written before fields were added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A String, unlike connectorId, which is a UUID, so the instance id is held in whatever form
     * the sender used.
     */
    private String instanceId;
    private String host;
    private UUID connectorId;

    public ConnectorInstanceTO() {
    }

    public ConnectorInstanceTO(String instanceId, String host, UUID connectorId) {
        this.instanceId = instanceId;
        this.host = host;
        this.connectorId = connectorId;
    }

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

    public UUID getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(UUID connectorId) {
        this.connectorId = connectorId;
    }

}
