package com.vmware.horizon.restapi.manager.media.oauth2;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents an OAuth2Client using the client credentials grant type.
 * From http://tools.ietf.org/html/rfc6749#section-4.4 :
 * The client can request an access token using only its client
 * credentials (or other supported means of authentication) when the
 * client is requesting access to the protected resources under its
 * control, or those of another resource owner that have been previously
 * arranged with the authorization server (the method of which is beyond
 * the scope of this specification).
 * <p/>
 * The client credentials grant type MUST only be used by confidential
 * clients.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ClientCredentialsOAuth2ClientTypeInfo extends OAuth2ClientTypeInfo
{
	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.clientcredentialsoauth2client+json";

	/**
	 * The authorization grant type used for this client.
	 */
	public static final String GRANT_TYPE = "client_credentials";

	public static final int TOKEN_LENGTH = 32;
	/**
	 * This hides the base class constant of the same name. The constructor below uses this class's
	 * value of 10080.
	 */
	public static final int ACCESS_TOKEN_TTL = 60 * 24 * 7;

	@SuppressWarnings("unused")
	private ClientCredentialsOAuth2ClientTypeInfo()
	{
	}

	/**
	 * Create a client credentials OAuth2 client
	 *
	 * @param rememberAs Name to remember
	 * @param clientId   The client identifier to use
	 */
	public ClientCredentialsOAuth2ClientTypeInfo(String rememberAs, String clientId)
	{
		// Delegates with internalSystemClient false and a null secret.
		this(rememberAs, clientId, Boolean.FALSE, null);
	}

	/**
	 * Create a ClientCredentialsOAuth2ClientTypeInfo with all additional data.
	 *
	 * @param rememberAs     Name to remember as
	 * @param clientId       the client's client identifier (cannot be null)
	 * @param systemOauth    whether the oauth is an internal system client
	 * @param secret         the secret used for this client
	 */
	@JsonCreator
	public ClientCredentialsOAuth2ClientTypeInfo(@Nullable @JsonProperty("rememberAs") String rememberAs,
												 @Nonnull @JsonProperty("clientId") String clientId,
												 @Nonnull @JsonProperty("internalSystemClient") Boolean systemOauth,
												 @Nullable @JsonProperty("secret") String secret)
	{
		// scope is always fixed to admin and redirectUri to null, whatever the caller wants. The
		// client credentials grant in OAuth 2.0 uses no redirect.
		setSecret(secret);
		setClientId(clientId);
		setAuthGrantTypes(GRANT_TYPE);
		setRedirectUri(null);
		setScope("admin");
		setTokenType(TOKEN_TYPE);
		setTokenLength(TOKEN_LENGTH);
		setAccessTokenTTL(ACCESS_TOKEN_TTL);
		setRememberAs(rememberAs);
		setDisplayUserGrant(false);
		// systemOauth is unboxed here, so a null Boolean throws NullPointerException despite being
		// accepted by the signature.
		setInternalSystemClient(systemOauth);
	}
}
