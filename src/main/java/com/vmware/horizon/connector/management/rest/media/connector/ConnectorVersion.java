/*
 * Media-type wrapper around ConnectorVersionTO, read and written as JSON and as JAXB XML in the
 * hws v2.0 namespace.
 */
package com.vmware.horizon.connector.management.rest.media.connector;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.ConnectorVersionTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The version a connector reports, as sent to the connector-management API.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ConnectorVersion extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management.connector.version+json";

    /**
     * JsonUnwrapped writes the TO's properties at the top level of this object's JSON instead of
     * under a nested key.
     */
    @JsonUnwrapped
    private ConnectorVersionTO connectorVersionTO;

    /**
     * Starts with an empty TO, so getConnectorVersionTO is non-null after the no-argument
     * constructor.
     */
    public ConnectorVersion() {
        this.connectorVersionTO = new ConnectorVersionTO();
    }

    /**
     * Keeps the given TO as is, so a null argument makes the getter return null.
     */
    public ConnectorVersion(ConnectorVersionTO connectorVersionTO) {
        this.connectorVersionTO = connectorVersionTO;
    }

    public ConnectorVersionTO getConnectorVersionTO() {
        return connectorVersionTO;
    }
}
