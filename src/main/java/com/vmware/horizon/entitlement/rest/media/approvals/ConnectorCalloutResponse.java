/*
 * Wraps a ConnectorCalloutResponseTO as the media type for a connector callout response.
 */
package com.vmware.horizon.entitlement.rest.media.approvals;

import com.vmware.horizon.entitlement.model.ConnectorCalloutResponseTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ConnectorCalloutResponse extends AbstractMediaType {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.callout.response"
            + "+json";

    /**
     * This field is not unwrapped like the one in the request class, so in JSON the TO appears
     * nested under its own property instead of being flattened.
     */
    private ConnectorCalloutResponseTO connectorCalloutResponseTO;

    private ConnectorCalloutResponse() {}

    public ConnectorCalloutResponse(ConnectorCalloutResponseTO connectorCalloutResponseTO) {
        this.connectorCalloutResponseTO = connectorCalloutResponseTO;
    }

    public ConnectorCalloutResponseTO getConnectorCalloutResponseTO() {
        return connectorCalloutResponseTO;
    }
}
