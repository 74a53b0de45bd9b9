/*
 * Media-type wrapper around ConnectorOAuth2ClientDetailsTO, read and written as JSON and as JAXB
 * XML in the hws v2.0 namespace.
 */
package com.vmware.horizon.connector.management.rest.media.connector;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.ConnectorOAuth2ClientDetailsTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The OAuth2 client details the service answers an activation or clone with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ConnectorOAuth2ClientDetails extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management.connectorOAuth2ClientDetails+json";

    /**
     * JsonUnwrapped flattens the TO's properties into this object's own JSON, so they appear as
     * top-level fields and not as a nested object.
     */
    @JsonUnwrapped
    private ConnectorOAuth2ClientDetailsTO connectorOAuth2ClientDetailsTO;

    /**
     * Creates an empty TO, so the getter returns non-null after default construction.
     */
    public ConnectorOAuth2ClientDetails() {
        this.connectorOAuth2ClientDetailsTO = new ConnectorOAuth2ClientDetailsTO();
    }

    /**
     * Keeps the given TO as is; passing null leaves the getter returning null.
     */
    public ConnectorOAuth2ClientDetails(ConnectorOAuth2ClientDetailsTO connectorOAuth2ClientDetailsTO) {
        this.connectorOAuth2ClientDetailsTO = connectorOAuth2ClientDetailsTO;
    }

    public ConnectorOAuth2ClientDetailsTO getConnectorOAuth2ClientDetailsTO() {
        return connectorOAuth2ClientDetailsTO;
    }
}
