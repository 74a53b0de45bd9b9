/*
 * Wraps a ConnectorCalloutRequestTO as a media type so it can travel as the body of a connector
 * callout request.
 */
package com.vmware.horizon.entitlement.rest.media.approvals;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.entitlement.model.ConnectorCalloutRequestTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ConnectorCalloutRequest extends AbstractMediaType {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.callout.request"
            + "+json";
    /**
     * JsonUnwrapped flattens the TO's properties into this object's own JSON, so there is no
     * nested wrapper key; the field is package-private and is set by the constructor or during
     * deserialization.
     */
    @JsonUnwrapped ConnectorCalloutRequestTO connectorCalloutRequestTO;

    private ConnectorCalloutRequest() {}

    public ConnectorCalloutRequest(ConnectorCalloutRequestTO connectorCalloutRequestTO) {
        this.connectorCalloutRequestTO = connectorCalloutRequestTO;
    }

    public ConnectorCalloutRequestTO getConnectorCalloutRequestTO() {
        return connectorCalloutRequestTO;
    }
}
