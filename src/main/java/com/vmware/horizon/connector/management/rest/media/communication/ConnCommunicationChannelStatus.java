/*
 * Wraps a connector communication channel status transfer object as a media type, holding it
 * unchanged and returning it from its getter.
 */
package com.vmware.horizon.connector.management.rest.media.communication;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.ConnCommunicationChannelStatusTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

public class ConnCommunicationChannelStatus extends AbstractMediaType
{
	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management.communicationchannel.status+json";

	/**
	 * Unwrapped, so the transfer object's properties appear directly in this JSON object instead
	 * of under a nested field.
	 */
	@JsonUnwrapped
	private ConnCommunicationChannelStatusTO connCommunicationChannelStatusTO;

	/**
	 * Leaves the wrapped object null; the getter then returns null.
	 */
	public ConnCommunicationChannelStatus()
	{
	}

	public ConnCommunicationChannelStatus(ConnCommunicationChannelStatusTO connCommunicationChannelStatusTO)
	{
		this.connCommunicationChannelStatusTO = connCommunicationChannelStatusTO;
	}

	public ConnCommunicationChannelStatusTO getConnCommunicationChannelStatusTO()
	{
		return connCommunicationChannelStatusTO;
	}
}
