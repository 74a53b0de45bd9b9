/*
 * Carries the data a connector sends to be activated, held in a ConnectorActivationInfoTO. Jackson
 * builds it through the @JsonCreator constructor, which takes seven named JSON properties and
 * packs them into a new transfer object. Every getter then reads one field back from that object.
 * The transfer object field is both unwrapped and ignored, so JSON output comes from the getters,
 * not from the field.
 */
package com.vmware.horizon.connector.management.rest.media.connector;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.ConnectorActivationInfoTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.validation.Valid;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Unknown JSON properties are dropped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings("UnusedDeclaration")
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ConnectorActivationInfo extends AbstractMediaType {

	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management.connector.activation.info+json";

	@Valid
	@JsonUnwrapped
	@JsonIgnore
	private ConnectorActivationInfoTO connectorActivationInfoTO;

	/**
	 * Leaves the transfer object null, so every getter would throw NullPointerException on this
	 * instance.
	 */
	@SuppressWarnings("unused")
	private ConnectorActivationInfo() {

	}

	@JsonCreator
	public ConnectorActivationInfo(@JsonProperty(value = "activationToken") @Nonnull String activationToken,
	                               @JsonProperty(value = "connectorHost") @Nonnull String connectorHost,
	                               @JsonProperty(value = "connectorPort") @Nonnull Integer connectorPort,
								   @JsonProperty(value = "instanceId") @Nonnull String instanceId,
								   @JsonProperty(value = "version") @Nonnull String version,
								   @JsonProperty(value = "windowsDeployment") @Nonnull boolean windowsDeployment,
								   @JsonProperty(value = "domainJoined") @Nullable String domainJoined) {
		// Argument order must match the ConnectorActivationInfoTO constructor; JSON binds by name,
		// but this delegated call is positional.
		this(new ConnectorActivationInfoTO(activationToken, connectorHost, connectorPort, instanceId, version, windowsDeployment, domainJoined));
	}

	public ConnectorActivationInfo(ConnectorActivationInfoTO connectorActivationInfoTO) {
		this.connectorActivationInfoTO = connectorActivationInfoTO;
	}

	@JsonIgnore
	public ConnectorActivationInfoTO getConnectorActivationInfoTO() {
		return this.connectorActivationInfoTO;
	}

	@Nonnull
	public String getActivationToken() {
		return connectorActivationInfoTO.getActivationToken();
	}

	@Nonnull
	public String getConnectorHost() {
		return connectorActivationInfoTO.getConnectorHost();
	}

	@Nonnull
	public Integer getConnectorPort() {
		return connectorActivationInfoTO.getConnectorPort();
	}

	@Nonnull
	public String getInstanceId() {
		return connectorActivationInfoTO.getInstanceId();
	}

	@Nonnull
	public String getVersion() {
		return connectorActivationInfoTO.getVersion();
	}

	/**
	 * Named with the is prefix, so Jackson exposes it as windowsDeployment.
	 */
	@Nonnull
	public boolean isWindowsDeployment() {
		return connectorActivationInfoTO.isWindowsDeployment();
	}

	@Nullable
	public String getDomainJoined() {
		return connectorActivationInfoTO.getDomainJoined();
	}
}
