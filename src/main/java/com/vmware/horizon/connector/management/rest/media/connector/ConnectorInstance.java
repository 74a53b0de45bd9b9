/*
 * Media-type wrapper around ConnectorInstanceTO, used as one entry of ConnectorInstances.
 */
package com.vmware.horizon.connector.management.rest.media.connector;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.ConnectorInstanceTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

/**
 * One installed connector instance, as the connector-management API lists it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConnectorInstance extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME =
        "application/vnd.vmware.horizon.manager.connector.management.connectorinstance+json";

    /**
     * JsonUnwrapped puts the TO's properties directly in this object's JSON instead of under a
     * nested connectorInstanceTO key.
     */
    @JsonUnwrapped
    private ConnectorInstanceTO connectorInstanceTO;

    /**
     * Starts with an empty TO, so getConnectorInstanceTO is non-null after the no-argument
     * constructor.
     */
    public ConnectorInstance() {
        this.connectorInstanceTO = new ConnectorInstanceTO();
    }

    public ConnectorInstance(ConnectorInstanceTO connectorInstanceTO) {
        this.connectorInstanceTO = connectorInstanceTO;
    }

    public ConnectorInstanceTO getConnectorInstanceTO() {
        return connectorInstanceTO;
    }
}
