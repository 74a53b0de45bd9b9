package com.vmware.horizon.catalog.rest.media.view;

import java.io.Serializable;

/**
 * View App Launch Rule.
 */

public class ViewAppLaunchRule implements Serializable
{
	private String  clientAccessUrl;
	/**
	 * Port is kept as a String here, while ViewPodAccessURL holds it as an Integer.
	 */
	private String  clientAccessPort;
	private boolean wrapArtifactInJWT;
	/**
	 * A single audience string, whereas ViewPodAccessURL holds a list of them.
	 */
	private String  audienceInJWT;

	//No-args constructor
	public ViewAppLaunchRule()
	{
	}

	/**
	 * Constructor.
	 *
	 * @param clientAccessUrl      Client access url
	 * @param clientAccessPort     Client access port
	 * @param wrapArtifactInJWT    if artifact should be wrapped in JWT
	 * @param audienceInJWT        audience in JWT
	 *
	 */
	public ViewAppLaunchRule(String clientAccessUrl, String clientAccessPort, boolean wrapArtifactInJWT, String audienceInJWT)
	{
		this.clientAccessUrl = clientAccessUrl;
		this.clientAccessPort = clientAccessPort;
		this.wrapArtifactInJWT = wrapArtifactInJWT;
		this.audienceInJWT = audienceInJWT;
	}

	/**
	 * URL and port have no setters, so they are fixed after construction; only the JWT fields can
	 * change.
	 */
	public String getClientAccessUrl()
	{
		return clientAccessUrl;
	}

	public String getClientAccessPort()
	{
		return clientAccessPort;
	}

	public String getAudienceInJWT()
	{
		return audienceInJWT;
	}

	public void setAudienceInJWT(String audienceInJWT) { this.audienceInJWT = audienceInJWT; }

	public boolean isWrapArtifactInJWT()
	{
		return wrapArtifactInJWT;
	}

	public void setWrapArtifactInJWT(boolean wrapArtifactInJWT)
	{
		this.wrapArtifactInJWT = wrapArtifactInJWT;
	}
}
