/*
 * Wraps a TokenAuthStateTO so that it is returned as the token-auth state response media type.
 */
package com.vmware.horizon.restapi.manager.media.auth.token;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

public class TokenAuthStateResponse extends AbstractMediaType {

    public final static String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tokenauth.state.response+json";

    /**
     * The state object's properties appear at the top level of the response JSON rather than
     * nested.
     */
    @JsonUnwrapped
    private TokenAuthStateTO tokenAuthStateTO;

    public TokenAuthStateResponse() {}

    public TokenAuthStateResponse(TokenAuthStateTO tokenAuthStateTO) {
        this.tokenAuthStateTO = tokenAuthStateTO;
    }

    public TokenAuthStateTO getTokenAuthStateTO() {
        return tokenAuthStateTO;
    }
}
