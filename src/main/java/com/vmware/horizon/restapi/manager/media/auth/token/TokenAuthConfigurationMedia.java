/*
 * Wraps a TokenAuthConfigurationTO so that it travels as the token-auth configuration media type,
 * with the object's properties sent inline.
 */
package com.vmware.horizon.restapi.manager.media.auth.token;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

public class TokenAuthConfigurationMedia extends AbstractMediaType {

	public final static String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.token.auth.configuration+json";

	/**
	 * JsonUnwrapped writes the object's properties, such as enabled and groupUuid, directly into
	 * this media's JSON object instead of under a nested key.
	 */
	@JsonUnwrapped
	private TokenAuthConfigurationTO tokenAuthConfigurationTO;

	/**
	 * Used when deserializing. The wrapped object stays null until it is populated.
	 */
	public TokenAuthConfigurationMedia() {}

	public TokenAuthConfigurationMedia(TokenAuthConfigurationTO tokenAuthConfigurationTO) {
		this.tokenAuthConfigurationTO = tokenAuthConfigurationTO;
	}

	public TokenAuthConfigurationTO getTokenAuthConfigurationTO() {
		return tokenAuthConfigurationTO;
	}
}
