/*
 * Root resource of token authentication. It holds links stored under three relation names, and
 * each getter looks up the link stored under its own relation.
 */
package com.vmware.horizon.restapi.manager.media.auth.token;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;

public class TokenAuthRoot extends AbstractMediaType {

	public static final String REL_CONFIG = "hw-tokenauth-config";
	public static final String REL_REDEMPTION = "hw-tokenauth-redemption";
	public static final String REL_STATE = "hw-tokenauth-state";
	public final static String MEDIA_TYPE_NAME =
			"application/vnd.vmware.horizon.manager.tokenauth.root+json";

	/**
	 * Wraps the URI in a Link and stores it under the given relation. A getter below finds it only
	 * if the relation matches one of the REL_ constants exactly.
	 */
	public void setLink(String relation, URI uri) {
		this.addLink(relation, new Link(uri));
	}

	public Link getTokenAuthConfigUri() {
		return this.getLink(REL_CONFIG);
	}

	public Link getTokenAuthRedemptionUri() {
		return this.getLink(REL_REDEMPTION);
	}

	public Link getTokenAuthStateUri() {
		return this.getLink(REL_STATE);
	}
}
