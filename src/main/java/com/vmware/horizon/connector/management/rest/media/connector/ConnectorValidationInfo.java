/*
 * Holds the two strings a connector validation request carries, client id and connector info. They
 * are set once by the @JsonCreator constructor and read through plain getters, and unknown JSON
 * fields are ignored.
 */
package com.vmware.horizon.connector.management.rest.media.connector;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.annotation.Nonnull;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings("UnusedDeclaration")
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ConnectorValidationInfo extends AbstractMediaType {

	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management.connector.validation.info+json";

	private String clientId;
	private String connectorInfo;

	/**
	 * Leaves both fields null; no setters exist to fill them afterward.
	 */
	@SuppressWarnings("unused")
	private ConnectorValidationInfo() {

	}

	/**
	 * Java callers pass connectorInfo first and clientId second, the reverse of the field order;
	 * JSON binds by property name, so order there does not matter.
	 */
	@JsonCreator
	public ConnectorValidationInfo(@JsonProperty(value = "connectorInfo") @Nonnull String connectorInfo,
	                               @JsonProperty(value = "clientId") @Nonnull String clientId) {
		this.clientId = clientId;
		this.connectorInfo = connectorInfo;
	}

	public String getClientId() {
		return clientId;
	}

	public String getConnectorInfo() {
		return connectorInfo;
	}
}
