package com.vmware.horizon.restapi.manager.media.auth.token;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

/**
 * Represents a response to sending a login href via email. No data is returned.
 */
public class TokenEmailResponse extends AbstractMediaType {

    /**
     * Identifies the response type; the class adds no fields beyond those it inherits.
     */
    public final static String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tokenauth.email.response+json";

}
