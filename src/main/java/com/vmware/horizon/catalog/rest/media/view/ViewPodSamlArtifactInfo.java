/*
 * Holds one SAML artifact for a view pod, together with the client access host, port and expiry
 * time. Only the constructor assigns the fields and there are no setters, so an instance keeps the
 * values it was built with. It declares no MEDIA_TYPE_NAME and is carried as an item of
 * ViewPodsSamlArtifacts.
 */
package com.vmware.horizon.catalog.rest.media.view;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.annotation.Nonnull;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * View Pod SAML Artifact Info.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ViewPodSamlArtifactInfo extends AbstractMediaType
{
	private String viewPodGuid;
	private String clientAccessHostName;
	private int    portNumber;
	private String samlArtifact;
	/**
	 * Stored as a raw long; nothing in this class compares it with a clock, so checking expiry is
	 * left to callers.
	 */
	private long   artifactExpiringTime;

	@SuppressWarnings("unused")
	private ViewPodSamlArtifactInfo()
	{
		super();
	}

	/**
	 * Constructor.
	 *
	 * @param viewPodGuid          view pod guid
	 * @param clientAccessHostName client access host name
	 * @param portNumber           port number
	 * @param samlArtifact         artifact
	 * @param artifactExpiringTime time when artifact expires
	 */
	public ViewPodSamlArtifactInfo(@Nonnull String viewPodGuid, @Nonnull String clientAccessHostName, int portNumber, @Nonnull String samlArtifact, long artifactExpiringTime)
	{
		// The @Nonnull marks are annotations only; these assignments store whatever is passed,
		// with no null or port-range checks.
		this.viewPodGuid = viewPodGuid;
		this.clientAccessHostName = clientAccessHostName;
		this.portNumber = portNumber;
		this.samlArtifact = samlArtifact;
		this.artifactExpiringTime = artifactExpiringTime;
	}

	public String getViewPodGuid()
	{
		return viewPodGuid;
	}

	public String getClientAccessHostName()
	{
		return clientAccessHostName;
	}

	public int getPortNumber()
	{
		return portNumber;
	}

	public String getSamlArtifact()
	{
		return samlArtifact;
	}

	public long getArtifactExpiringTime()
	{
		return artifactExpiringTime;
	}
}
