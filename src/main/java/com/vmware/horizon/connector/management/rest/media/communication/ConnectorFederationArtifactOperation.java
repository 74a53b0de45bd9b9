/*
 * Wraps a connector federation artifact operation transfer object as a media type; @JsonUnwrapped
 * places its properties at the top level of this JSON object, and the getter returns the stored
 * instance as given.
 */
package com.vmware.horizon.connector.management.rest.media.communication;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.ConnectorFederationArtifactOperationTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

public class ConnectorFederationArtifactOperation extends AbstractMediaType
{
	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management.connector.artifact.operation+json";

	@JsonUnwrapped
	private ConnectorFederationArtifactOperationTO connectorFederationArtifactOperationTO;

	/**
	 * Starts with no wrapped object, so the getter returns null.
	 */
	public ConnectorFederationArtifactOperation()
	{
	}

	public ConnectorFederationArtifactOperation(ConnectorFederationArtifactOperationTO connectorFederationArtifactOperationTO)
	{
		this.connectorFederationArtifactOperationTO = connectorFederationArtifactOperationTO;
	}

	public ConnectorFederationArtifactOperationTO getConnectorFederationArtifactOperationTO()
	{
		return connectorFederationArtifactOperationTO;
	}

	@Override
	public String toString()
	{
		// The nested object's own toString supplies the inner text; when it is null the output
		// reads ConnectorFederationArtifactOperation{connectorFederationArtifactOperationTO=null}.
		final StringBuffer sb = new StringBuffer("ConnectorFederationArtifactOperation{");
		sb.append("connectorFederationArtifactOperationTO=").append(connectorFederationArtifactOperationTO);
		sb.append('}');
		return sb.toString();
	}
}
