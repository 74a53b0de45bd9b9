/*
 * Media-type wrapper around ConnectorFederationHostTO, read and written as JSON and as JAXB XML in
 * the hws v2.0 namespace.
 */
package com.vmware.horizon.connector.management.rest.media.connector;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.ConnectorFederationHostTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The federation host of a connector, as sent to the connector-management API.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ConnectorFederationHost extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management.update.federation.host+json";

    /**
     * JsonUnwrapped writes the TO's properties at the top level of this object's JSON, not under a
     * nested key, and reads them back the same way.
     */
    @JsonUnwrapped
    private ConnectorFederationHostTO connectorFederationHostTO;

    /**
     * Starts with an empty TO, so the getter is non-null on an object built with no arguments.
     */
    public ConnectorFederationHost() {
        this.connectorFederationHostTO = new ConnectorFederationHostTO();
    }

    /**
     * Keeps the given TO as is, so passing null leaves the getter returning null.
     */
    public ConnectorFederationHost(ConnectorFederationHostTO connectorFederationHostTO) {
        this.connectorFederationHostTO = connectorFederationHostTO;
    }

    public ConnectorFederationHostTO getConnectorFederationHostTO() {
        return connectorFederationHostTO;
    }
}
