/*
 * Describes the connector management entry point as a media type that carries nothing but links
 * keyed by relation name. Each setter wraps a URI in a new Link and stores it through the
 * inherited addLink under one of the REL_ constants. The matching getter reads it back through the
 * inherited getUri with the same constant, so a getter yields only what its setter stored. The
 * getters carry @JsonIgnore so Jackson does not also write each URI as a separate property.
 */
package com.vmware.horizon.connector.management.rest.media;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Connector management root resource with links to the connector management operations.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ConnectorManagementRoot extends AbstractMediaType {

	/**
	 * Media type string that identifies this representation; the +json suffix marks a JSON body.
	 */
	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management+json";

	/**
	 * Relation names under which the links are stored; changing a value changes the key clients
	 * must look up.
	 */
	public static final String REL_CONNECTORS = "hw-connectors";
	public static final String REL_CONNECTOR_ACTIVATION = "hw-activateconnector";
	public static final String REL_CONNECTOR_INSTANCES = "hw-connectorinstances";
	public static final String REL_CONNECTOR_ASSOCIATED_IDPS = "hw-associated-idps";
	public static final String REL_CONNECTOR_COMM_CHNANEL_STATUS = "hw-commchannel-status";
	public static final String REL_CONNECTOR_VALIDATION = "hw-connectorvalidation";


	@JsonIgnore
	public URI getConnectorsUri() {
		return getUri(REL_CONNECTORS);
	}

	public void setConnectorsUri(URI uri) {
		addLink(REL_CONNECTORS, new Link(uri));
	}

	@JsonIgnore
	public URI getActivateConnectorUri() {
		return getUri(REL_CONNECTOR_ACTIVATION);
	}

	public void setActivateConnectorUri(URI uri) {
		addLink(REL_CONNECTOR_ACTIVATION, new Link(uri));
	}

	@JsonIgnore
	public URI getConnectorInstancesUri() {
		return getUri(REL_CONNECTOR_INSTANCES);
	}

	public void setConnectorInstancesUri(URI uri) {
		addLink(REL_CONNECTOR_INSTANCES, new Link(uri));
	}

	@JsonIgnore
	public URI getAssociatedIdpsUri() {
		return getUri(REL_CONNECTOR_ASSOCIATED_IDPS);
	}

	public void setAssociatedIdpsUri(URI uri) {
		addLink(REL_CONNECTOR_ASSOCIATED_IDPS, new Link(uri));
	}

	@JsonIgnore
	public URI getCommChannelStatusUri() {
		return getUri(REL_CONNECTOR_COMM_CHNANEL_STATUS);
	}

	public void setCommChannelStatusUri(URI uri) {
		addLink(REL_CONNECTOR_COMM_CHNANEL_STATUS, new Link(uri));
	}

	@JsonIgnore
	public URI getConnectorValidationUri() {
		return getUri(REL_CONNECTOR_VALIDATION);
	}

	public void setConnectorValidationUri(URI uri) {
		addLink(REL_CONNECTOR_VALIDATION, new Link(uri));
	}
}
