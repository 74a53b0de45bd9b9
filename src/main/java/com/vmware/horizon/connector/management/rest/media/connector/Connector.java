/*
 * Represents one connector as a media type built from three sources: a wrapped ConnectorTO, a
 * separate metadata refresh state, and a set of operation links keyed by the REL_ constants. The
 * ConnectorTO is unwrapped so its properties appear inline, while the delegating getters read
 * single fields from it. Getters marked WRITE_ONLY are left out of serialized output and only take
 * part when JSON is read in. Each link setter wraps its URI in a new Link through the inherited
 * addLink, and the matching @JsonIgnore getter reads it back by the same relation name through
 * getUri.
 */
package com.vmware.horizon.connector.management.rest.media.connector;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.ConnectorTO;
import com.vmware.horizon.connector.management.model.MetadataRefreshState;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Connector resource data with links to the connector operations.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class Connector extends AbstractMediaType {

	/**
	 * Media type string naming this JSON representation of a single connector.
	 */
	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management.connector+json";

	/**
	 * Relation names for the per-connector operation links; each setter and getter pair must use
	 * the same constant to find its link.
	 */
	public static final String REL_GET_ACTIVATION_TOKEN = "hw-activation-token";
	public static final String REL_ASSOCIATE_DIRECTORY = "hw-associate-directory";
	public static final String REL_ACTIVATE_ON_INSTANCE = "hw-activate-on-instance";
	public static final String REL_CLONE_CONNECTOR = "hw-clone-connector";
	public static final String REL_DOMAIN = "hw-domain";
	public static final String REL_JOIN_DOMAIN = "hw-join-domain";
	public static final String REL_LEAVE_DOMAIN = "hw-leave-domain";
	public static final String REL_PREVIEW_DOMAIN = "hw-preview-domain";
	public static final String REL_ASSOCIATED_IDP = "hw-associated-idp";
	public static final String REL_ASSOCIATED_IDPS = "hw-associated-idps";
	public static final String REL_CONNECTOR_INSTANCE = "hw-connector-instance";
	public static final String REL_CONNECTOR_RECOGNIZE = "hw-connector-recognize";

	@JsonUnwrapped
	private ConnectorTO connectorTO;
	/**
	 * Kept outside the ConnectorTO and filled only through its setter, so it stays null until a
	 * caller sets it.
	 */
	private MetadataRefreshState metadataRefreshState;

	/**
	 * Leaves connectorTO null; every delegating getter below dereferences it and would throw
	 * NullPointerException unless the field gets filled, for example while Jackson reads the
	 * unwrapped properties.
	 */
	@SuppressWarnings("unused")
	private Connector() {

	}

	public Connector(ConnectorTO connectorTO) {
		this.connectorTO = connectorTO;
	}

	public ConnectorTO getConnectorTO() {
		return connectorTO;
	}

	/**
	 * Not marked WRITE_ONLY or ignored, so Jackson writes it as connectorName, next to the inline
	 * ConnectorTO properties.
	 */
	public String getConnectorName() {
		return connectorTO.getName();
	}

	/**
	 * WRITE_ONLY keeps this derived property out of serialized output; the same applies to the
	 * next four getters.
	 */
	@JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
	public String getInstanceId() {
		return connectorTO.getInstanceId();
	}

	@JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
	public Integer getConnectorId() {
		return connectorTO.getConnectorId();
	}

	@JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
	public Integer getIdentityProviderId() {
		return connectorTO.getIdentityProviderId();
	}

	@JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
	public String getDomainJoined() {
		return connectorTO.getDomainJoined();
	}

	@JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
	public String getDomainJoinUsername() {
		return connectorTO.getDomainJoinUsername();
	}

	/**
	 * Exposed as hostName, a name that differs from the ConnectorTO getHost getter it reads.
	 */
	public String getHostName() {
		return connectorTO.getHost();
	}

	public int getPort() {
		return connectorTO.getPort();
	}

	public MetadataRefreshState getMetadataRefreshState() {
		return metadataRefreshState;
	}

	public void setMetadataRefreshState(MetadataRefreshState metadataRefreshState) {
		this.metadataRefreshState = metadataRefreshState;
	}

	@JsonIgnore
	public URI getActivationTokenUri() {
		return getUri(REL_GET_ACTIVATION_TOKEN);
	}

	public void setActivationTokenUri(URI uri) {
		addLink(REL_GET_ACTIVATION_TOKEN, new Link(uri));
	}

	@JsonIgnore
	public URI getAssociatedIDPUri() {
		return getUri(REL_ASSOCIATED_IDP);
	}

	public void setAssociatedIDPUri(URI uri) {
		addLink(REL_ASSOCIATED_IDP, new Link(uri));
	}

	@JsonIgnore
	public URI getAssociatedIDPsUri() {
		return getUri(REL_ASSOCIATED_IDPS);
	}

	public void setAssociatedIDPsUri(URI uri) {
		addLink(REL_ASSOCIATED_IDPS, new Link(uri));
	}

	@JsonIgnore
	public URI getAssociateDirectoryUri() {
		return getUri(REL_ASSOCIATE_DIRECTORY);
	}

	public void setAssociateDirectoryUri(URI uri) {
		addLink(REL_ASSOCIATE_DIRECTORY, new Link(uri));
	}

	@JsonIgnore
	public URI getActivateOnInstanceUri() {
		return getUri(REL_ACTIVATE_ON_INSTANCE);
	}

	public void setActivateOnInstanceUri(URI uri) {
		addLink(REL_ACTIVATE_ON_INSTANCE, new Link(uri));
	}

	@JsonIgnore
	public URI getCloneUri() {
		return getUri(REL_CLONE_CONNECTOR);
	}

	public void setCloneUri(URI uri) {
		addLink(REL_CLONE_CONNECTOR, new Link(uri));
	}

	@JsonIgnore
	public URI getDomainInfoUri() {
		return getUri(REL_DOMAIN);
	}

	public void setDomainInfoUri(URI uri) {
		addLink(REL_DOMAIN, new Link(uri));
	}

	@JsonIgnore
	public URI getJoinDomainUri() {
		return getUri(REL_JOIN_DOMAIN);
	}

	public void setJoinDomainUri(URI uri) {
		addLink(REL_JOIN_DOMAIN, new Link(uri));
	}

	/**
	 * The leave-domain getter and setter are separated by the preview pair but share
	 * REL_LEAVE_DOMAIN.
	 */
	@JsonIgnore
	public URI getLeaveDomainUri() {
		return getUri(REL_LEAVE_DOMAIN);
	}

	@JsonIgnore
	public URI getPreviewDomainUri() {
		return getUri(REL_PREVIEW_DOMAIN);
	}

	public void setPreviewDomainUri(URI uri) {
		addLink(REL_PREVIEW_DOMAIN, new Link(uri));
	}

	public void setLeaveDomainUri(URI uri) {
		addLink(REL_LEAVE_DOMAIN, new Link(uri));
	}

	@JsonIgnore
	public URI getConnectorRecognizeUri() {
		return getUri(REL_CONNECTOR_RECOGNIZE);
	}

	public void setConnectorRecognizeUri(URI uri) {
		addLink(REL_CONNECTOR_RECOGNIZE, new Link(uri));
	}

	@JsonIgnore
	public URI getConnectorInstanceUri() {
		return getUri(REL_CONNECTOR_INSTANCE);
	}

	public void setConnectorInstanceUri(URI uri) {
		addLink(REL_CONNECTOR_INSTANCE, new Link(uri));
	}
}
