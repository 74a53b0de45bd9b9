/*
 * Wraps a connector federation artifact transfer object as a media type, with its fields written
 * inline through @JsonUnwrapped and a readable toString.
 */
package com.vmware.horizon.connector.management.rest.media.communication;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.ConnectorFederationArtifactTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

public class ConnectorFederationArtifact extends AbstractMediaType
{
	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management.connector.artifact+json";

	@JsonUnwrapped
	private ConnectorFederationArtifactTO connectorFederationArtifactTO;

	/**
	 * Leaves the wrapped object null, as seen by the getter and by toString.
	 */
	public ConnectorFederationArtifact()
	{
	}

	public ConnectorFederationArtifact(ConnectorFederationArtifactTO connectorFederationArtifactTO)
	{
		this.connectorFederationArtifactTO = connectorFederationArtifactTO;
	}

	public ConnectorFederationArtifactTO getConnectorFederationArtifactTO()
	{
		return connectorFederationArtifactTO;
	}

	@Override
	public String toString()
	{
		// StringBuffer.append(Object) writes the text null when the wrapped object is absent, so
		// an empty instance prints
		// ConnectorFederationArtifact{connectorFederationArtifactTO=null}.
		final StringBuffer sb = new StringBuffer("ConnectorFederationArtifact{");
		sb.append("connectorFederationArtifactTO=").append(connectorFederationArtifactTO);
		sb.append('}');
		return sb.toString();
	}
}
