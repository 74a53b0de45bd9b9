package com.vmware.horizon.restapi.manager.media.oauth2;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.annotation.Nonnull;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents an OAuth2Client using only the classic (client id, redirect uri) handshake
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ClassicOAuth2ClientTypeInfo extends OAuth2ClientTypeInfo
{
	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.classicoauth2client+json";

	public static final int TOKEN_LENGTH = 32;
	/**
	 * 60 * 24 * 7 = 10080, the number of minutes in a week. This static field hides the same-named
	 * one in OAuth2ClientTypeInfo.
	 */
	public static final int ACCESS_TOKEN_TTL = 60 * 24 * 7;

	@SuppressWarnings("unused")
	private ClassicOAuth2ClientTypeInfo()
	{
	}

	/**
	 * Create a ClassicOAuth2ClientTypeInfo with the given client identifier.
	 *
	 * @param clientId the client's client identifier (cannot be null)
	 */
	@JsonCreator
	public ClassicOAuth2ClientTypeInfo(@Nonnull @JsonProperty("clientId") String clientId)
	{
		setClientId(clientId);
		// GRANT_TYPE is declared below this constructor, but as a compile-time constant it is
		// already set when this runs.
		setAuthGrantTypes(GRANT_TYPE);
		setTokenType(TOKEN_TYPE);
		setTokenLength(TOKEN_LENGTH);
		setAccessTokenTTL(ACCESS_TOKEN_TTL);
		// Overrides the base default of true. Scope, secret and redirectUri are not set here and
		// stay null.
		setDisplayUserGrant(false);
	}

	/**
	 * The authorization grant type used for this client.
	 */
	public static final String GRANT_TYPE = "authorization_code";
}
