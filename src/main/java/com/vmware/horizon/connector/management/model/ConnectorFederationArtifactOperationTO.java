/*
 * Binds a JSON message naming an operation and the connector UUID it targets; unknown JSON
 * properties are ignored during Jackson deserialization instead of causing it to fail.
 */
package com.vmware.horizon.connector.management.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConnectorFederationArtifactOperationTO {

    private String operation;

    private UUID connectorUuid;

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public UUID getConnectorUuid() {
        return connectorUuid;
    }

    public void setConnectorUuid(UUID connectorUuid) {
        this.connectorUuid = connectorUuid;
    }
}
